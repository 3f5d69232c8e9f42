/*
 * Turns an XML schema document into an expanded layout. Top-level elements that no other element
 * references are treated as roots, and their type and ref links are replaced in place by cloned
 * definitions; every other top-level child is then detached. The expanded tree is tidied by
 * collapsing one-alternative choices into sequences and by hoisting single-element filler
 * wrappers. It is then sized bottom-up into vi:physical-field-length and vi:physical-total-size
 * and given vi:alignment-col and vi:alignment-row positions. The tidying and sizing passes read
 * and change the inherited _xsd document, and type and element definitions are looked up through
 * the inherited mapSchemaTypes and mapSchemaElements maps.
 */
package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.TimingUtilities;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class XMLSchemaExpander extends XMLSchemaBase {

    /**
     * Child kinds that walkAndExpandSchema descends into when a node has neither a name nor a ref.
     */
    private final String[] __SCHEMA_ELEMENTS__ = { "element", "complexType", "sequence", "choice" };

    /**
     * Row counter shared by every recursive call of walkAndMarkStartingLocation;
     * markStartingLocationsAndSize sets it to 0 before each walk, so rows count from the top of
     * the walked tree.
     */
    private int startRow = 0;

    public XMLSchemaExpander(ASTDocument xsd) {
        super(xsd);
    }

    /**
     * Replaces _xsd with its expanded form before writing it, because the passes inside
     * getExpandedSchema after the root expansion work on _xsd rather than on their argument.
     */
    public void saveExpand(PrintWriter out) throws Exception {
        _xsd = getExpandedSchema(_xsd);
        _xsd.serialize(out);
    }

    /**
     * Runs the whole pipeline: find roots, expand them, drop everything else at the top level,
     * tidy, size and position. The tidying, sizing and annotation passes act on the _xsd field, so
     * they apply to the argument only when it is that same document, as it is when called from
     * saveExpand.
     */
    public ASTDocument getExpandedSchema(ASTDocument _Xsd) {
        // populate map of purpose defined elements
        HashMap<String, ASTElement> map = new HashMap<String, ASTElement>();
        // Maps each referenced name to an element that refers to it; a later reference to the same
        // name overwrites the earlier one, which has no effect because only the presence of a key
        // is tested below.
        for (ASTElement xsElement : _Xsd.getDescendantsOrSelf("element")) {
            if (xsElement.hasAttribute("ref")) {
                map.put(xsElement.getAttribute("ref"), xsElement);
            }
        }
        // rationalize top level - look for element for which no purpose defined element referenced
        for (ASTElement xsElement : _Xsd.getDocumentElement().getChildren("element")) {
            // Only top-level elements that nothing references are roots; referenced definitions
            // are expanded where they are used, by cloning.
            if (map.get(xsElement.getAttribute("name")) == null) {
                expandSchema(xsElement);
            }
        }
        // Keeps only the root elements found above; referenced definitions, type definitions and
        // any other top-level nodes are detached, after the roots have already been expanded from
        // clones of them.
        for (ASTElement xsElement : _Xsd.getDocumentElement().getChildren()) {
            if (xsElement.testName("element") && map.get(xsElement.getAttribute("name")) == null) {
                continue;
            }
            xsElement.detachFromParent();
        }
        // Tidying runs before sizing, so sizes and positions are computed on the final shape of
        // the tree.
        removeSingleItemChoices();
        removeTopLevelFillers();
        markStartingLocationsAndSize(_Xsd.getDocumentElement());
        checkAnnotations();

        return _Xsd;

    }
    
    /**
     * Hoists the one real element out of a top-level filler. A filler element whose complexType's
     * first sequence holds a first element with no next sibling is replaced by that element. Every
     * vi:top-element attribute in the hoisted subtree is then rewritten to the hoisted element's
     * name.
     */
    private void removeTopLevelFillers() {
        for (ASTElement xsElement : _xsd.getDocumentElement().getChildren("element")) {
            if (xsElement.getAttribute("vi:field-type").equals("filler")) {
                ASTElement xsComplexType = xsElement.getFirstChild("complexType");
                if (xsComplexType != null) {
                    ASTElement xsSequence = xsComplexType.getFirstChild("sequence");
                    if (xsSequence != null) {
                        ASTElement xsRealElement = xsSequence.getFirstChild("element");
                        if (xsRealElement != null) {
                            // getNext() is null only when nothing follows the element, so a filler
                            // whose sequence holds two or more items is kept as is.
                            if (xsRealElement.getNext() == null) {
                                xsRealElement.detachFromParent();
                                // Inserting before the filler and then detaching the filler keeps
                                // the hoisted element at the filler's position among the roots.
                                xsElement.getParent().insertBefore(xsRealElement,xsElement);
                                xsElement.detachFromParent();
                                //replace top-element attribute
                                for (ASTElement xsDescendant : xsRealElement.getDescendantsOrSelf()) {
                                    if (xsDescendant.hasAttribute("vi:top-element")) {
                                        xsDescendant.setAttribute("vi:top-element",xsRealElement.getAttribute("name"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives a total size to simple fields that lack one. For an element that is not local and has
     * no vi:physical-total-size, a field length with no data-usage and no field-occurs is copied
     * into vi:physical-total-size; for example, length 8 gives a total size of 8. Every other such
     * element is logged as a warning.
     */
    private void checkAnnotations() {
        for (ASTElement xsElement : _xsd.getDescendantsOrSelf("element")) {
            if (xsElement.getAttribute("vi:data-scope").equals("local") ||
                    xsElement.hasAttribute("vi:physical-total-size")) {
                //flags foe field level
            } else {
                if (xsElement.hasAttribute("vi:physical-field-length") &&
                        !xsElement.hasAttribute("vi:data-usage") &&
                        !xsElement.hasAttribute("vi:field-occurs")) {                    
                    xsElement.setAttribute("vi:physical-total-size",xsElement.getAttribute("vi:physical-field-length"));
                }else {
                    CoreLogger.warning("checkAnnotations/No physical field length specified : "+xsElement);
                }
            }
        }
    }

    /**
     * Copies every vi: attribute of the element named in a ref onto the referring element,
     * replacing values it already has. This way the shallow ref elements left by recursion take
     * the sizes of their definition; refs whose name is not in the map are left unchanged.
     */
    private void copyReferenceAttibution(Map<String, ASTElement> map) {
        for (ASTElement xsElement : _xsd.getDescendantsOrSelf("element")) {
            if (xsElement.hasAttribute("ref")) {
                ASTElement xsRefedElement = map.get(xsElement.getAttribute("ref"));
                if (xsRefedElement != null) {
                    for (String xsName : xsRefedElement.getAttributes().keySet()) {
                        if (xsName.startsWith("vi:")) {
                            xsElement.removeAttribute(xsName);
                            xsElement.setAttribute(xsName, xsRefedElement.getAttributes().get(xsName));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Turns a choice with exactly one element, sequence or choice child into a plain sequence; for
     * example, A > complexType > choice > B becomes A > complexType > sequence > B.
     */
    private void removeSingleItemChoices() {
        for (ASTElement xsChoice : _xsd.getDescendantsOrSelf("choice")) {
            List<ASTElement> list = xsChoice.getChildren("element","sequence","choice");
            if (list.size()==1) {
                // The nearest element ancestor of the lone child owns the choice; every child of
                // that element's complexType is removed, then the lone child is moved into a newly
                // created sequence there.
                ASTElement xsParent = list.get(0).getFirstAncestor("element");
                ASTElement xsComplexType = xsParent.getFirstChild("complexType");
                xsComplexType.removeChildElements();
                ASTElement xsSequence = xsComplexType.createAndAppend("sequence");
                list.get(0).detachFromParent();
                xsSequence.appendChild(list.get(0));                
            }
        }
    }    


    /**
     * Clears earlier layout results, then sizes the tree rooted at xsElement in two bottom-up
     * passes, each surrounded by copying vi: attributes from named definitions onto refs. Finally
     * it assigns columns and rows, starting at column 0 and row 0.
     */
    public void markStartingLocationsAndSize(ASTElement xsElement) {
        TimingUtilities tu = new TimingUtilities(false);
        List<ASTElement> elems = xsElement.getDescendantsOrSelf();
        for (ASTElement xsChild : elems) {
            if (xsChild.testName("element", "complexType", "choice", "sequence")) {
                xsChild.removeAttribute("vi:alignment-col");
                xsChild.removeAttribute("vi:alignment-row");
                xsChild.removeAttribute("vi:unclipped-physical-field-length");
                xsChild.removeAttribute("vi:unclipped-physical-total-size");
            }
        }
        tu.printElapsedTime("markStartingLocationsAndSize/Start Walk : "+elems.size()+" items");
        // Name-to-element map over the whole _xsd, used to resolve ref attributes; when names
        // repeat, the last element found wins.
        HashMap<String, ASTElement> map = new HashMap<String, ASTElement>();
        for (ASTElement xsDescendant : _xsd.getDescendantsOrSelf("element")) {
            if (xsDescendant.hasAttribute("name")) {
                map.put(xsDescendant.getAttribute("name"), xsDescendant);
            }
        }
        // bring over ALL vi: definitions
        copyReferenceAttibution(map);
        //size elements
        sizeElements(xsElement);
        //bring over ALL vi: definitions
        copyReferenceAttibution(map);
        // The second sizing pass lets the totals just copied onto ref elements flow up into their
        // enclosing sequences and elements, and the last copy hands the resized definitions back
        // to their refs.
        sizeElements(xsElement);
        copyReferenceAttibution(map);
        // Reset so each call numbers rows from 0 instead of continuing from an earlier walk.
        startRow = 0;       
        // how far down is the code?
        walkAndMarkStartingLocation(xsElement, 0);
    }

    /**
     * Records the start column and current row on each node, then places its children. Schema
     * children and choice alternatives each start a new row at the same column, while children of
     * an element, complexType or sequence go one row down and are laid out left to right.
     */
    private void walkAndMarkStartingLocation(ASTElement xsElement, int startColumn) {
        xsElement.setAttribute("vi:alignment-col", startColumn);
        xsElement.setAttribute("vi:alignment-row", startRow);
        if (xsElement.testName("schema")) {
            for (ASTElement xsItem : xsElement.getChildren()) {
                startRow++;
                walkAndMarkStartingLocation(xsItem,startColumn);
            }
        } else if (xsElement.testName("complexType", "element", "sequence")) {
            int endColumn = startColumn;
            List<ASTElement> xsElements = xsElement.getChildren("complexType", "element", "sequence", "choice");
            // A node with no structural children does not advance the row, so leaf siblings share
            // a row and only a child with its own children pushes later siblings further down.
            if (xsElements.size() != 0) {
                startRow++;
                for (ASTElement xsItem : xsElements) {
                    walkAndMarkStartingLocation(xsItem, endColumn);
                    // Each child starts where the earlier ones end: with total sizes 4 and 6 under
                    // a node at column 10, the children start at columns 10 and 14.
                    endColumn += xsItem.getIntegerAttribute("vi:physical-total-size");
                }
            }
        } else if (xsElement.testName("choice")) {
            for (ASTElement xsItem : xsElement.getChildren()) {
                startRow++;
                walkAndMarkStartingLocation(xsItem, startColumn);
            }
        }
    }

    /**
     * Post-order walk, so every child has its size before processSizeElement sums or picks from
     * it.
     */
    private void sizeElements(ASTElement xsElement) {
        // children
        for (ASTElement xsItem : xsElement.getChildren()) {
            sizeElements(xsItem);
        }
        processSizeElement(xsElement);
    }

    /**
     * Writes the sizes of one node from its own attributes and its children's
     * vi:physical-total-size; a computed size of 0 leaves the existing attributes untouched.
     */
    private void processSizeElement(ASTElement xsItem) {
        int result = 0;
        if (xsItem != null) {
            if (xsItem.testName("element")) {
                // Local elements and refs are not sized here; refs receive their sizes through
                // copyReferenceAttibution.
                if (!xsItem.getAttribute("vi:data-scope").equals("local") && 
                        !xsItem.hasAttribute("ref")) {
                    int length = xsItem.getIntegerAttribute("vi:physical-field-length");
                    // An element with an inline complexType takes the complexType's length, which
                    // the post-order walk has already summed.
                    if (xsItem.getFirstChild("complexType")!=null) {
                        length = xsItem.getFirstChild("complexType").getIntegerAttribute("vi:physical-field-length");
                    }
                    int occurs = xsItem.getIntegerAttribute("vi:field-occurs");
                    // An occurs count of 0 is treated as one occurrence: length 5 with occurs 3
                    // gives a total of 15, and with occurs 0 the total is 5.
                    if (occurs==0) {occurs=1;}
                    result = occurs*length;
                    // vi:physical-sizing-immutable keeps the element's existing sizes even when a
                    // nonzero size is computed.
                    if (result != 0 && !xsItem.hasAttribute("vi:physical-sizing-immutable")) {
                        xsItem.removeAttribute("vi:physical-field-length");
                        xsItem.setAttribute("vi:physical-field-length", length);
                        xsItem.removeAttribute("vi:physical-total-size");
                        xsItem.setAttribute("vi:physical-total-size", result);
                    }
                }
            } else if (xsItem.testName("sequence", "complexType")) {
                // A sequence or complexType is as long as its children together; for example,
                // children of 4, 6 and 2 give 12 for both its field length and its total size.
                for (ASTElement xsChild : xsItem.getChildren()) {
                    result += xsChild.getIntegerAttribute("vi:physical-total-size");
                }
                if (result != 0 ) {
                    xsItem.removeAttribute("vi:physical-field-length");
                    xsItem.setAttribute("vi:physical-field-length", result);
                    xsItem.removeAttribute("vi:physical-total-size");
                    xsItem.setAttribute("vi:physical-total-size", result);
                }
            } else if (xsItem.testName("choice")) {
                // Each alternative with a nonzero total overwrites the choice's size, so the last
                // nonzero one wins unless an alternative whose name contains -ORIG is reached
                // first. Totals 8, 0 and 12 give 12, but if the 8 is named X-ORIG the choice gets
                // 8.
                for (ASTElement xsChild : xsItem.getChildren()) {
                    result = xsChild.getIntegerAttribute("vi:physical-total-size");
                    if (result != 0) {
                        xsItem.removeAttribute("vi:physical-field-length");
                        xsItem.setAttribute("vi:physical-field-length", result);
                        xsItem.removeAttribute("vi:physical-total-size");
                        xsItem.setAttribute("vi:physical-total-size", result);
                        // prefer orginal element
                        if (xsChild.getAttribute("name").contains("-ORIG")){
                            break;
                        }
                    }
                }
            }
        }
    }

    protected void expandSchema(ASTElement xsElement) {
        // A fresh stack per root. Names are popped once their subtree is expanded, so only a
        // nested repeat becomes a ref.
        walkAndExpandSchema(null, xsElement, new Stack<String>());
    }
    //recursive hierarchy expansion
    private void walkAndExpandSchema(ASTElement xsParent, ASTElement xsElement, Stack<String> stack) {
        if (xsElement != null) {
            if (xsElement.hasAttribute("name")) {
                if (xsElement.hasAttribute("type")) {
                    // A named element with a type is expanded inline by cloning its type
                    // definition under it; a named element without a type is left as is and its
                    // children are not visited.
                    ASTElement xsType = mapSchemaTypes.get(xsElement.getAttribute("type"));
                    if (xsType == null) {
                        CoreLogger.warning("walkAndExpandSchema/Missing type element : " + xsElement);
                    } else {
                        // The stack holds the names of elements being expanded on the current
                        // path, so a name already on it means the type nests itself.
                        if (!stack.contains(xsElement.getAttribute("name"))) {
                            xsType = xsType.clone(true);
                            // Without its name, the cloned complexType falls into the last branch
                            // when visited, so its content is walked.
                            xsType.removeAttribute("name");
                            xsElement.appendChild(xsType);
                            xsElement.removeAttribute("type");
                            if (xsElement.testName("element")) {
                                stack.push(xsElement.getAttribute("name"));
                            }
                            // The children now include the appended clone, so expansion continues
                            // into the type's content.
                            for (ASTElement xsChild : xsElement.getChildren()) {
                                walkAndExpandSchema(xsElement, xsChild, stack);
                            }
                            if (xsElement.testName("element")) {
                                // Popping after the subtree lets siblings and later branches with
                                // the same name expand in full.
                                stack.pop();
                            }
                        } else {
                            //for recursive structures, create a very shallow element
                            String name = xsElement.getAttribute("name");
                            // A repeat of an ancestor's name becomes a bare ref with no children
                            // or other attributes, which ends the expansion there; for example,
                            // NODE of type NodeType inside another NODE becomes an element with
                            // ref NODE.
                            xsElement.removeChildElements();
                            xsElement.removeAttributes();
                            xsElement.addAttribute("ref", name);
                        }
                    }
                } 
            } else if (xsElement.hasAttribute("ref")) {
                // A ref is replaced by a clone of the referenced element definition that carries
                // the referring element's own attributes, and the clone is then expanded in the
                // same place.
                ASTElement xsItem1 = mapSchemaElements.get(xsElement.getAttribute("ref"));
                if (xsItem1 == null) {
                    CoreLogger.info("walkAndExpandSchema/Missing element definition : " + xsElement);
                } else {
                    ASTElement newElem = xsItem1.clone(true);
                    xsElement.copyAttributesTo(newElem);
                    newElem.removeAttribute("ref");
                    // Inserting before and then detaching keeps the new element at the ref's
                    // position among its siblings.
                    xsElement.getParent().insertBefore(newElem, xsElement);
                    xsElement.detachFromParent();
                    walkAndExpandSchema(newElem.getParent(), newElem, stack);
                }
            } else {
                // Unnamed, unreferenced nodes such as complexType, sequence and choice are walked
                // through to reach the elements inside them.
                for (ASTElement xsChild : xsElement.getChildren(__SCHEMA_ELEMENTS__)) {
                    walkAndExpandSchema(xsElement, xsChild, stack);
                }
            }
        }
    }

    /**
     * Sizes the named type of xsElement from the definitions rather than from the expanded tree.
     */
    private int getSizeFromStaticDefinition(ASTElement xsElement) {
        return walkAndSizeStatically(mapSchemaTypes.get(xsElement.getAttribute("type")));
    }

    /**
     * Follows type and ref links through the definitions. Elements give their field length,
     * sequences sum their children, choices take their largest child, and a complexType takes the
     * size of its last child. Elements with vi:choice-mode dynamic count as 0.
     */
    private int walkAndSizeStatically(ASTElement xsElement) {
        int result = 0;
        if (xsElement.testName("element")) {
            // get physical size
            if (!xsElement.getAttribute("vi:choice-mode").equals("dynamic")) {
                if (xsElement.hasAttribute("type")) {
                    result = walkAndSizeStatically(mapSchemaTypes.get(xsElement.getAttribute("type")));
                } else if (xsElement.hasAttribute("ref")) {
                    result = walkAndSizeStatically(mapSchemaElements.get(xsElement.getAttribute("ref")));
                } else {
                    result = xsElement.getIntegerAttribute("vi:physical-field-length");
                }
            }
        } else if (xsElement.testName("sequence")) {
            for (ASTElement xsChild : xsElement.getChildren()) {
                result += walkAndSizeStatically(xsChild);
            }
        } else if (xsElement.testName("choice")) {
            for (ASTElement xsChild : xsElement.getChildren()) {
                int value = walkAndSizeStatically(xsChild);
                if (value > result) {
                    result = value;
                }
            }
        } else if (xsElement.testName("complexType")) {
            for (ASTElement xsChild : xsElement.getChildren()) {
                result = walkAndSizeStatically(xsChild);
            }
        }
        return result;
    }

    /**
     * Clips an element and its structural descendants to lengthParent. When the total size exceeds
     * it, the old total, and the old field length if that is also too long, are kept in
     * vi:unclipped-* attributes. The sizes are then set to lengthParent, or dropped when
     * lengthParent is 0; elements with vi:redefines are left alone.
     */
    private void clipDescendants(ASTElement xsElement, int lengthParent) {
        if (!xsElement.hasAttribute("vi:redefines")) {
            int physicalTotalSize = xsElement.getIntegerAttribute("vi:physical-total-size");
            int physicalFieldLength = xsElement.getIntegerAttribute("vi:physical-field-length");
            if (physicalTotalSize > lengthParent) {
                xsElement.setAttribute("vi:unclipped-physical-total-size",
                        xsElement.getAttribute("vi:physical-total-size"));
                xsElement.removeAttribute("vi:physical-total-size");
                if (lengthParent > 0) {
                    xsElement.setAttribute("vi:physical-total-size", lengthParent);
                }
                if (physicalFieldLength > lengthParent) {
                    xsElement.setAttribute("vi:unclipped-physical-field-length",
                            xsElement.getAttribute("vi:physical-field-length"));
                    xsElement.removeAttribute("vi:physical-field-length");
                    if (lengthParent > 0) {
                        xsElement.setAttribute("vi:physical-field-length", lengthParent);
                    }
                }
                // Children are clipped against what is left after the earlier children: with a
                // limit of 10 and child totals 6 and 7, the second child is clipped to 4, and any
                // later sized child loses its size attributes.
                int remaining = lengthParent;                
                for (ASTElement xsChild : xsElement.getChildren("element", "complexType", "sequence", "choice")) {
                    clipDescendants(xsChild, remaining);
                    if (xsChild.hasAttribute("vi:physical-total-size")) {
                        remaining -= xsChild.getIntegerAttribute("vi:physical-total-size");
                        if (remaining < 0) {
                            remaining = 0;
                        }
                    }
                }
            }
        }
    }

}
