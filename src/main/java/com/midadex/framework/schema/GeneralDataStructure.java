package com.midadex.framework.schema;

import com.google.gson.annotations.Expose;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Tree of GeneralDataElement nodes mirroring the nested "level" children of an AST node. Lengths
 * and offsets stay unset until calculateOffsets runs.
 */
public abstract class GeneralDataStructure implements CoreConstants
{
    @Expose
    private final String                      sectionName;
    @Expose
    private final GeneralDataElement          root;
    private final Map<String, GeneralDataElement> mapRedefines = new HashMap<>();

    public abstract String getSectionName(ASTElement elem);
    /**
     * getDataElement and getSectionName are called from this constructor, so subclass overrides
     * run before the subclass's own fields are initialized and may rely only on elem.
     */
    public GeneralDataStructure(ASTElement elem)
    {
        this.root = getDataElement(elem);
        this.sectionName = getSectionName(elem);
        walkAndBuildTree(this.root, elem);
    }

    public abstract GeneralDataElement getDataElement(ASTElement elem);

    /**
     * Builds the hierarchy of data elements within the structure.
     *
     * @param parentCde The parent GeneralDataElement instance
     * @param parent The parent ASTElement node
     */
    private void walkAndBuildTree(GeneralDataElement parentCde, ASTElement parent)
    {
        for (ASTElement elem : parent.getChildren("level"))
        {
            GeneralDataElement cde = parentCde.appendChild(elem);
            walkAndBuildTree(cde, elem);
        }
    }

    public String getFieldNameValue()
    {
        return this.root.getFieldNameValue();
    }
    public String getDisplayName()
    {
        return this.root.getDisplayName();
    }

    /**
     * Entry point for calculating data element lengths and offsets from the
     * root element of the data structure.
     */
    public void calculateOffsets()
    {
        // Lengths must come first, because the offset pass advances by each child's dataLength and
        // reads mapRedefines, which only the length pass fills.
        walkAndClaculateDataLengths(this.root);
        walkAndClaculateOffsets(this.root, 0);
    }

    /**
     * First recursive function for calculating data structure element lengths.
     * This method walks the tree depth-first and registers each
     * GeneralDataElement by its field name for later redefines lookups.
     * <p>This works as follows:
     * <ul>
     * <li>if the object has a dataLength property explicitly defined (not null),
     * it is left unchanged.
     * <li>otherwise the method adds the lengths of the GeneralDataElement
     * object instance's children that do not redefine another registered
     * element, multiplies that value by the occurs property
     * (if it is not null) and stores the result as the dataLength.
     * </ul>
     *
     * @param gde A reference to GeneralDataElement that is being examined
     */
    private void walkAndClaculateDataLengths(GeneralDataElement gde)
    {
        // Keyed by field name; of two elements with the same name, the later one visited wins.
        this.mapRedefines.put(gde.getFieldNameValue(), gde);
        for(GeneralDataElement child : gde.getChildren())
        {
            // Children are done first so their lengths are set before the parent sums them.
            walkAndClaculateDataLengths(child);
        }
        if(gde.getDataLength() == null)
        {
            int totalDataLength = 0;
            for(GeneralDataElement child : gde.getChildren())
            {
                if(child.getDataLength() != null
                        && (child.getOverlayValue() == null || !this.mapRedefines.containsKey(child.getOverlayValue())))
                {
                    totalDataLength += child.getDataLength().intValue();
                }
            }
            // Example: children of length 4 and 6 with occurs 3 give 30. A node with no children
            // and no explicit length gets 0.
            if(gde.getOccursValue() != null)
            {
                totalDataLength *= gde.getOccursValue().intValue();
            }
            gde.setDataLength(totalDataLength);
        }
        return;
    }
    
    /**
     * Second recursive function, calculating the offsets of data structure
     * elements.
     * 
     * <p>This method works as follows:
     * <ul>
     * <li>initially, the offset is the argument passed in.
     * <li>if the element redefines another element that has already been
     * registered, the offset is taken from the redefined element.
     * <li>each child is given the current offset, processed recursively, and
     * the offset is then advanced by the child's dataLength, unless the child
     * redefines a registered element.
     * </ul>
     *
     * @param gde The current GeneralDataElement
     * @param offsetParent The offset inherited from the parent
     */
    private void walkAndClaculateOffsets(GeneralDataElement gde, int offsetParent)
    {
        int offset = offsetParent;
        // for redefines, take the offset of the redefined element
        if(gde.getOverlayValue() != null)
        {
            // Uses whatever offset the target holds when this element is reached, so only targets
            // set earlier in the walk give a computed value.
            GeneralDataElement generalDataElement = this.mapRedefines.get(gde.getOverlayValue());
            if(generalDataElement != null)
            {
                offset = generalDataElement.getOffsetValue();
                gde.setOffset(offset);
            }
            else
            {
                // this is only an error if a non level 01 is not found
                if(gde.getRankValue().intValue() != 1)
                {
                    CoreLogger.error("Redfines Target Missing : " + gde.getRank() + " " + gde.getOverlayValue());
                }
            }
        }
        for(GeneralDataElement child : gde.getChildren())
        {
            // Each child starts at the running offset, e.g. a parent at 10 with children of length
            // 4 and 6 gives 10 and 14. A child that redefines another replaces this in its own
            // call.
            child.setOffset(offset);
            walkAndClaculateOffsets(child, offset);
            Integer dataLength = child.getDataLength();
            if(dataLength != null
                    && (child.getOverlayValue() == null || !this.mapRedefines.containsKey(child.getOverlayValue())))
            {
                offset += dataLength;
            }
        }
    }
    public String getSectionValue()
    {
        return sectionName;
    }
}
