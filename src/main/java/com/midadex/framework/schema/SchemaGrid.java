/*
 * Lays the elements of a schema tree onto a two-dimensional grid, then reads back one
 * non-overlapping, column-ordered list of fields from it. The constructor first retypes leaves and
 * groups not marked as direct access to filler. It then walks the tree, and markCell claims, in
 * the row named by vi:alignment-row, the columns from vi:alignment-col across the element's
 * effective length. getAllElements, getDbCells and getDbElements each build their result once and
 * cache it. getDbCells runs getDbElementsLinear pass after pass over the names left by
 * getAllElements. clearElementList drops the name set and the element list, but the cell array
 * stays cached.
 */
package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.TimingUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * This class is responsible for representing the walking of a dataformat, regardless of language specific
 * behaviours
 */
public class SchemaGrid extends XMLSchemaBase
{

    /**
     * Rows are keyed by the string from vi:alignment-row; index lookups go through
     * Integer.toString, so getRow(int) reaches only decimal keys.
     */
    private HashMap<String, SchemaGridRow> _grid =                          new HashMap<>();
    ASTElement[]                            _dynamicElements =              new ASTElement[0];
    /**
     * Number of cells in every row; set once in the constructor and capped at MAX_WIDTH.
     */
    private int                             _width = 0;
    private ASTElement                      _schemaRules;
    private boolean                         _DEBUG =                        false;
    private static final int                MAX_WIDTH =                     10000;
    private TimingUtilities                 _tu  = new TimingUtilities(false);
    /**
     * Lazily built caches; null means not built yet.
     */
    private List<com.midadex.framework.ast.ASTElement>           _dbElements = null;
    private SchemaGridCell[]                _dbCells = null;
    private Set<String>                      _allElements = null;

    public SchemaGrid(ASTElement xsElement, int defaultLength, ASTElement[] dynamicElements, ASTElement  schemaRules)
    {
        super(xsElement != null ? xsElement.getOwnerDocument() : null);
        // A record length from StaticVsamData for the element's name wins over defaultLength;
        // either one is then capped, e.g. 12000 becomes 10000.
        int length = defaultLength;
        if(xsElement != null && StaticVsamData.getRecordLength(xsElement.getAttribute("name")) != null)
        {
            length = StaticVsamData.getRecordLength(xsElement.getAttribute("name"));
        }
        if(length > MAX_WIDTH)
        {
            length = MAX_WIDTH;
        }
        this._tu.printElapsedTime("SchemaGrid/Start Generation length : " + length);
        this._width = length;
        this._schemaRules = schemaRules;
        this._dynamicElements = dynamicElements;
        // A null element leaves the grid empty, though it still has the computed width.
        if(xsElement != null)
        {
            // Runs before the walk so that later reads of vi:field-type in buildAllElements and
            // getDbElementsLinear see filler marks across the whole tree.
            transformUnusedLeafsToFiller(xsElement);
            walkAndPopulateGrid(null, xsElement, new Stack<>());
            this._tu.printElapsedTime("SchemaGrid/End walkAndPopulateGrid : size = " + this._grid.size());
        }
        this._tu.printElapsedTime("SchemaGrid/End Generation ");
    }

    private void transformUnusedLeafsToFiller(ASTElement xsElement)
    {
        walkAndTransformUnusedLeafsToFiller(xsElement);
    }

    /**
     * Post-order: children are retyped before their parent. An element not accessed directly
     * becomes filler if it is a leaf, or if it is a group with no directly accessed element
     * anywhere in its subtree; any existing vi:field-type value is replaced.
     */
    private void walkAndTransformUnusedLeafsToFiller(ASTElement xsElement)
    {
        for(ASTElement xsDescendant : xsElement.getChildren())
        {
            walkAndTransformUnusedLeafsToFiller(xsDescendant);
        }
        if(xsElement.testName("element"))
        {
            if(!xsElement.getAttribute("vi:field-access").equals("direct"))
            {
                if(xsElement.getFirstChild("complexType") != null)
                {
                    boolean used = false;
                    for(ASTElement xsDescendant : xsElement.getDescendantsOrSelf("element"))
                    {
                        if(xsDescendant.getAttribute("vi:field-access").equals("direct"))
                        {
                            used = true;
                            break;
                        }
                    }
                    if(!used)
                    {
                        xsElement.removeAttribute("vi:field-type");
                        xsElement.setAttribute("vi:field-type", "filler");
                    }
                }
                else
                {
                    xsElement.removeAttribute("vi:field-type");
                    xsElement.setAttribute("vi:field-type", "filler");
                }
            }
        }
    }

    /**
     * The next getAllElements or getDbElements call rebuilds from the grid, using the case list
     * passed to it.
     */
    public void clearElementList()
    {
        this._allElements = null;
        this._dbElements = null;
    }
    public Set<String> getAllElements()
    {
        return getAllElements(null);
    }
    /**
     * The viCase list affects only the first build; later calls return the cached set whatever
     * list they pass, until clearElementList resets it.
     */
    public Set<String> getAllElements(List<ASTElement> viCase)
    {
        if(this._allElements == null)
        {
            this._tu.printElapsedTime("getAllElements/Start ");
            this._allElements = buildAllElements(viCase);
            this._tu.printElapsedTime("getAllElements/End ");
        }
        return this._allElements;
    }

    /**
     * Pre-order walk: a node is marked before its children, so a child can read the
     * vi:physical-effective-length its parent just wrote. The stack holds the current path, and a
     * node already on it is skipped, so a cycle back to an ancestor does not recurse forever.
     * Every node kind recurses into all of its children in the same way.
     */
    private void walkAndPopulateGrid(ASTElement xsParent, ASTElement xsElement, Stack<ASTElement> stack)
    {
        if(!stack.contains(xsElement))
        {
            stack.push(xsElement);
            markCell(xsParent, xsElement);
            if(xsElement.testName("element"))
            {
                this._tu.printElapsedTime("SchemaGrid/walkAndPopulateGrid : " + xsElement.getAttribute("name"));
                for(ASTElement xsChild : xsElement.getChildren())
                {
                    walkAndPopulateGrid(xsElement, xsChild, stack);
                }
            }
            else if(xsElement.testName("complexType", "sequence"))
            {
                for(ASTElement xsChild : xsElement.getChildren())
                {
                    walkAndPopulateGrid(xsElement, xsChild, stack);
                }
            }
            else if(xsElement.testName("choice"))
            {
                for(ASTElement xsChild : xsElement.getChildren())
                {
                    walkAndPopulateGrid(xsElement, xsChild, stack);
                }
            }
            else
            {
                for(ASTElement xsChild : xsElement.getChildren())
                {
                    walkAndPopulateGrid(xsElement, xsChild, stack);
                }
            }
            stack.pop();
        }
    }
    
    /**
     * Claims grid cells for one element and records its effective length, which its parent's
     * budget and its preceding siblings can shorten.
     */
    private SchemaGridCell markCell(ASTElement xsParent, ASTElement xsElement)
    {
        SchemaGridCell cell = null;
        int start  = xsElement.getIntegerAttribute("vi:alignment-col");
        int length = xsElement.getIntegerAttribute("vi:physical-field-length");
        int lengthEffective = length;
        if(xsParent != null)
        {
            // Zero-length elements keep an effective length of zero; otherwise the element's own
            // effective length, or failing that its parent's, is the starting budget.
            if(length != 0)
            {
            if(xsElement.hasAttribute("vi:physical-effective-length"))
            {
                lengthEffective = xsElement.getIntegerAttribute("vi:physical-effective-length");
            }
            else if(xsParent.hasAttribute("vi:physical-effective-length"))
            {
                lengthEffective = xsParent.getIntegerAttribute("vi:physical-effective-length");
            }
            }
            // back track to calculate the effective length which might be tapered by preceeding siblings
            if(xsParent.testName("sequence"))
            {
                ASTElement xsPrev = xsElement.getPrevious();
                while(xsPrev != null)
                {
                    int lengthPrev = xsPrev.getIntegerAttribute("vi:physical-field-length");
                	if(length > lengthEffective)
                	{
                		break;
                	}
                	else
                	{
                		lengthEffective -= lengthPrev;
                	}
                    xsPrev = xsPrev.getPrevious();
                }
            }
        }
        // The attribute is first set to the full length, then overwritten with the budget when the
        // budget is smaller.
        if(length != 0)
        {
            xsElement.setAttribute("vi:physical-effective-length", length);
            if(length > lengthEffective)
            {
                length = lengthEffective;
                xsElement.setAttribute("vi:physical-effective-length", length);
            }
        }
        // The first use of a row key creates an empty row of _width cells.
        SchemaGridRow rowArray = getRow(xsElement.getAttribute("vi:alignment-row"));

    	int p = 0;
        // Columns are claimed left to right. The first column already owned by a different element
        // stops the fill, so the first element to mark a column keeps it, and the rest of this
        // element's span stays unclaimed.
        while(p < length)
        {
            cell = new SchemaGridCell(xsElement);
            if(rowArray.getCell(p+start) == null || rowArray.getCell(p+start).getElement().equals(xsElement))
            {
                rowArray.setCell(p+start, cell);
            }
            else
            {
                if(this._DEBUG)
                {
                    CoreLogger.warning("markRow/cell already set at " + p + ": \n" + xsElement + "\n" + rowArray.getCell(p+start).getElement());
                }
                break;
            }
            p++;
        }
        // Returns the last cell constructed, or null when the length is zero; the walk ignores the
        // result.
        return cell;
    }

    @SuppressWarnings("unused")
    private void shiftFollowingSiblings(ASTElement xsReference)
    {
        if(xsReference.hasAttribute("ref"))
        {
            int lengthOriginal = xsReference.getIntegerAttribute("vi:physical-field-length");
            int lengthActual = xsReference.getIntegerAttribute("vi:physical-effective-length");
            if(lengthActual < lengthOriginal)
            {
                int delta = lengthOriginal - lengthActual;
                ASTElement xsNext = xsReference.getNext();
                while(xsNext != null)
                {
                    xsNext.setAttribute("vi:alignment-col", xsNext.getIntegerAttribute("vi:alignment-col") - delta);
                    xsNext = xsNext.getNext();
                }
            }
        }
    }
    
    private SchemaGridRow getRow(String row)
    {
        // Every cell of a new row is set to null, so an unclaimed column always reads as null.
        SchemaGridRow result = this._grid.get(row);
        if(result == null)
        {
            result = new SchemaGridRow(this._width);
            for(int p = 0; p < result.getLength(); p++)
            {
                result.setCell(p, null);
            }
            this._grid.put(row, result);
        }
        return result;
    }
    
    /**
     * The row count also bounds the index loops, which visit rows 0 to size-1; a row keyed outside
     * that range is never visited by them.
     */
    public int getHeight()
    {
        return this._grid.size();
    }
    public SchemaGridRow getRow(int p)
    {
        return this._grid.get(Integer.toString(p));
    }
    public void removeRow(int p)
    {
        this._grid.remove(Integer.toString(p));
    }
    public List<ASTElement> getDbElements()
    {
        return getDbElements(null);
    }
    /**
     * Cached like getAllElements, so viCase applies only on the first build. Keeps the non-filler
     * elements whose choice conditions match viCase.
     */
    public List<ASTElement> getDbElements(List<ASTElement> viCase)
    {
        if(this._dbElements == null)
        {
            this._tu.printElapsedTime("getDbElements/Start ");
            this._dbElements = buildDbElements(viCase);
            this._tu.printElapsedTime("getDbElements/End ");
        }
        return this._dbElements;
    }
    private List<ASTElement> buildDbElements(List<ASTElement> viCase)
    {
        ArrayList<ASTElement> list = new ArrayList<>();
        for(SchemaGridCell cell : getDbCells())
        {
            ASTElement elem = cell.getElement();
            if(elem != null && !elem.getAttribute("vi:field-type").equals("filler"))
            {
                if(isActiveField(elem, viCase))
                {
                    list.add(elem);
                }
            }
        }
        return list;
    }
    /**
     * Built once and reused; clearElementList does not reset it.
     */
    private SchemaGridCell[] getDbCells()
    {
        if(this._dbCells == null)
        {
            this._tu.printElapsedTime("getDBCells/Start ");
            this._dbCells = buildDbCells();
            this._tu.printElapsedTime("getDBCells/End ");
        }
        return this._dbCells;
    }
    /**
     * Repeats column sweeps while names remain. Each sweep removes the names it used from
     * availableElements, which is the set cached by getAllElements, and the loop stops when the
     * set is empty or a sweep removed nothing. Example: 5 names, the first sweep takes 3 and the
     * second takes 2, leaving the set empty.
     */
    private SchemaGridCell[] buildDbCells()
    {
        this._tu.printElapsedTime("buildDbCells/Start");
        Set<SchemaGridCell> list  = new HashSet<>();
        Set<String> availableElements = getAllElements();
        int size1 = availableElements.size();
        int size2 = 0;
        this._tu.printElapsedTime("buildDbCells/Begin Loop");
        while(size1 > 0)
        {
            size2 = size1;
            SchemaGridCell[] dbElements = getDbElementsLinear(availableElements);
            size1 = availableElements.size();
            for(SchemaGridCell cell : dbElements)
            {
                // filler should probably be already removed from this array ...
                if(!cell.getElement().getAttribute("vi:field-type").equals("filler"))
                {
                    list.add(cell);
                }
            }
            if(size1 == size2)
            {
                break;
            }
            this._tu.printElapsedTime("buildDbCells/Pass Complete");
        }
        // The cells come from a HashSet, so the array order does not follow the columns.
        return list.toArray(new SchemaGridCell[0]);
    }

    // walks the grid column by column, picking the shortest available element starting at each column;
    // picked names are removed from availableElements
    public SchemaGridCell[] getDbElementsLinear(Set<String> availableElements)
    {
        this._tu.printElapsedTime("getDbElementsLinear/Start");
        ArrayList<String> names = new ArrayList<>();
        ArrayList<SchemaGridCell> list = new ArrayList<>();
        // For each column, the candidates are cells whose element is still available, is an
        // element, is neither filler nor vi:exclude="true", and begins at this column (column 0,
        // or a cell that differs from the one to its left).
        int col = 0;
        int length;
        while(col < this._width)
        {
            ArrayList<SchemaGridCell> validList = new ArrayList<>();
            for(int row = 0; row < this._grid.size(); row++)
            {
                SchemaGridRow rowArray = getRow(row);
                if(rowArray != null)
                {
                    SchemaGridCell cell = rowArray.getCell(col);
                    if(cell != null)
                    {
                        ASTElement elem = cell.getElement();
                        if(availableElements.contains(elem.getAttribute("name")))
                        {
                            if(elem.testName("element"))
                            {
                                if(!elem.getAttribute("vi:field-type").equals("filler"))
                                {
                                    if(!elem.getAttribute("vi:exclude").equals("true"))
                                    {
                                        if(col == 0)
                                        {
                                            addCell(cell, names, validList);
                                        }
                                        else
                                        {
                                            if(!cell.equals(rowArray.getCell(col-1)))
                                            {
                                                addCell(cell, names, validList);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // process all cell arrays
            length = this._width;
            // Picks the shortest non-zero physical length; because of <=, a later candidate of
            // equal length replaces an earlier one.
            int pos = -1;
            // find the smallest length
            for(int p1 = 0; p1 < validList.size(); p1++)
            {
                int len1 = validList.get(p1).getElement().getIntegerAttribute("vi:physical-field-length");
                if(len1 != 0)
                {
                    if(len1 <= length)
                    {
                        pos = p1;
                        length = len1;
                    }
                }
            }
            if(pos != -1)
            {
                // Every candidate of that shortest length leaves availableElements, not only the
                // picked one, so equal-length overlays at the same column are used up together.
                for(int p1 = 0; p1 < validList.size(); p1++)
                {
                    ASTElement elem = validList.get(p1).getElement();
                    if(availableElements.contains(elem.getAttribute("name")))
                    {
                    int len1 = elem.getIntegerAttribute("vi:physical-field-length");
                    if(len1 == length)
                    {
                        availableElements.remove(elem.getAttribute("name"));
                    }
                    }
                }
                list.add(validList.get(pos));

            }
            else
            {
                // With no candidate, a one-column filler named "E" plus the column number is
                // emitted and the sweep moves on by one.
                ASTElement empty = this._xsd.createElement("element");
                empty.setAttribute("name", "E" + col);
                empty.setAttribute("vi:physical-field-length", 1);
                empty.setAttribute("vi:field-type", "filler");
                list.add(new SchemaGridCell(empty));
                length = 1;
            }
            // Advances by the chosen length: candidates of 8 and 3 at column 5 pick the 3, so the
            // next column examined is 8.
            col += length;
        }
        this._tu.printElapsedTime("getDbElementsLinear/End");

        return list.toArray(new SchemaGridCell[0]);
    }

    /**
     * Duplicates are keyed on the name with a one-character prefix and its dash removed: "A-TOTAL"
     * and "B-TOTAL" both key "TOTAL", so only the first seen in row order becomes a candidate.
     */
    private void addCell(SchemaGridCell cell, ArrayList<String> names, ArrayList<SchemaGridCell> validList)
    {
        String name = cell.getElement().getAttribute("name");
        if(name.length() > 2 && name.charAt(1) == '-')
        {
            name = name.substring(2);
        }
        if(!names.contains(name))
        {
            names.add(name);
            validList.add(cell);
        }
    }
    
    public int getWidth()
    {
        return this._width;
    }

    /**
     * Scans every claimed cell and keeps the names of active elements that are not FILLER--- or
     * -ORIG names and pass hasLeafFiller; the set drops duplicates across columns and rows.
     */
    private Set<String> buildAllElements(List<ASTElement> viCase)
    {
        Set<String> list = new HashSet<>();

        for(int row = 0; row < this._grid.size(); row++)
        {
            SchemaGridRow array = this._grid.get(Integer.toString(row));
            if(array != null)
            {
                for(int col = 0; col < array.getLength(); col++)
                {
                    SchemaGridCell cell = array.getCell(col);
                    if(cell != null)
                    {
                        ASTElement elem = cell.getElement();
                        if(isActiveField(elem, viCase) && !list.contains(elem.getAttribute("name")))
                        {
                            if(elem.testName("element"))
                            {
                                if(!elem.getAttribute("name").startsWith("FILLER---"))
                                {
                                    if(!elem.getAttribute("name").endsWith("-ORIG"))
                                    {
                                        if(hasLeafFiller(elem))
                                        {
                                            list.add(elem.getAttribute("name"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this._tu.printElapsedTime("getAllElements/End");

        return list;
    }

    private ArrayList<String> getGeneralExclusions()
    {
        ArrayList<String> exclusions = new ArrayList<>();
        if(this._schemaRules != null)
        {
            ASTElement excs = this._schemaRules.getDocumentElement().getFirstChild("vi:exclusions");

            if(excs != null)
            {
                for(ASTElement elem : excs.getDescendantsOrSelf("vi:exclude"))
                {
                    // populate array - list
                    String name = elem.getAttribute("variable");
                    if(name.length() != 0)
                    {
                        exclusions.add(name);
                    }
                }
            }
        }
        return exclusions;
    }
    /**
     * Elements without vi:choice-items, and calls without cases, are always active; otherwise at
     * least one listed item must match the cases.
     */
    private boolean isActiveField(ASTElement elem, List<ASTElement> viCases)
    {
        boolean result = true;
        if(elem.hasAttribute("vi:choice-items") && viCases != null)
        {
            // by default, it doesn't match, unless one of the choice items matches
            result = false;
            List<String> items = elem.getDelimitedAttribute("vi:choice-items");
            for(String item : items)
            {
                result = matchesChoiceCase(item, viCases);
                if(result)
                {
                    break;
                }
            }
        }
        return result;        
    }
    /**
     * Each case under a vi:choice must be met by a pair that names that choice's variable, with
     * either an equal value or an empty value when the case is vi:otherwise. The first unmet case
     * returns false. Cases with no vi:choice parent are skipped, and if none has one the result
     * stays false.
     */
    private boolean matchesChoiceCase(String item, List<ASTElement> viCases)
    {
        boolean result = false;
        NameValuePair<String, String>[] nameValuePairs = getNameValuePairs(item);
        for(ASTElement viCase : viCases)
        {
            ASTElement viChoice = viCase.getParent("vi:choice");
            if(viChoice != null)
            {
                String value = viCase.getAttribute("value");
                result = false;
                for(NameValuePair<String, String> nameValuePair : nameValuePairs)
                {
                    if(nameValuePair.getName().equals(viChoice.getAttribute("variable")))
                    {
                        if(nameValuePair.getValue().equals(""))
                        {
                            if(viCase.testName("vi:otherwise"))
                            {
                                result = true;
                                break;
                            }
                        }
                        else
                        {
                            if(nameValuePair.getValue().equals(value))
                            {
                                result = true;
                                break;
                            }
                        }
                    }
                }
                if(!result)
                {
                    break;
                }
            }
        }
        return result;
    }

    private boolean hasLeafFiller(ASTElement elem)
    {
        boolean result = false;
        // true for leaf elements, or for groups having at least one filler or -ORIG leaf
        if(elem.getFirstChild("complexType") != null)
        {
            // Self is included but skipped, since it has a complexType child.
            for(ASTElement xsElement : elem.getDescendantsOrSelf("element"))
            {
                if(xsElement.getFirstChild("complexType") == null)
                {
                    if(xsElement.getAttribute("vi:field-type").equals("filler"))
                    {
                        result = true;
                        break;
                    }
                    else if(xsElement.getAttribute("name").endsWith("-ORIG"))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }
        else
        {
            result = true;
        }
        return result;
    }
}
