/*
 * Relocates comment elements in an ASTDocument. captureComments detaches each run of consecutive
 * comment siblings and moves it under a "comments" element appended to the document root. It links
 * every comment to the next non-comment sibling through a space-separated id list in that anchor's
 * "comment" attribute and a "location" attribute on the comment. moveCommentsToBoundryPosition
 * then lifts those id lists to the nearest block boundary and repoints locations using the id map
 * filled during capture. Because the map is instance state, capture must run before the move on
 * the same instance.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;

import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class ASTStructure.
 */
public class ASTStructure implements CoreConstants {

    /** The ast. */
    protected final ASTDocument          _ast;

    /** The comment root. */
    private final ASTElement             _commentRoot;

    /** The comment map. */
    private final HashMap<String, ASTElement>   _commentMap;

    /**
     * Instantiates a new AST structure.
     * 
     * @param ast
     *            the ast
     */
    public ASTStructure(ASTDocument ast) {
        // Constructing the object appends a new "comments" element to the document root as a side
        // effect, so each instance adds its own container.
        _commentMap = new HashMap<>();
        _ast = ast;
        _commentRoot = _ast.getDocumentElement().createAndAppend("comments");
    }

    /**
     * Inspect.
     * 
     * @param id
     *            the id
     */
    protected void inspect(
            String id) {
        // Only the first element, in descendant order, whose id equals the argument is logged;
        // with no match nothing is printed.
        for (var elem : _ast.getDescendantsOrSelf()) {
            if (elem.getAttribute("id").equals(id)) {
                CoreLogger.println("+++++++++ INSPECT +++++++++++++");
                CoreLogger.println(elem.serialize(true));
                CoreLogger.println("+++++++++ INSPECT +++++++++++++");
                break;
            }
        }
    }

    /**
     * Capture comments.
     * 
     * @param names
     *            the names
     */
    protected void captureComments(
            String[] names) {
        for (var elem : _ast.getDescendantsOrSelf(names)) {
            // Skipping elements already under the comments container keeps relocated comments from
            // being processed a second time.
            if (elem.getParent("comments") == null) {
                processComments(elem, names);
            }
        }
    }

    /**
     * Process comments.
     * 
     * @param element
     *            the element
     * @param names
     *            the names
     */
    private void processComments(
            ASTElement element,
            String[] names) {
        var elem = element;
        var anchorElem = elem;
        // Walk forward past consecutive comment siblings to the first sibling that is not one;
        // that is the anchor for the whole run. Example: siblings c1, c2, stmt with element c1
        // give anchor stmt, and both c1 and c2 move.
        while (anchorElem != null && anchorElem.testName(names)) {
            anchorElem = anchorElem.getNext();
        }
        // If the run reaches the end of its siblings with no anchor, the comments stay where they
        // are.
        if (anchorElem != null) {
            while (elem.equals(anchorElem) == false) {
                // The next sibling is read before detaching, so the walk does not depend on the
                // element's links after it moves under the comment root.
                var next = elem.getNext();
                elem.detachFromParent();
                _commentRoot.appendChild(elem);
                // link the comment to its anchor
                elem.setAttribute("location", anchorElem.getID());
                addCommentLink(anchorElem, elem);
                _commentMap.put(elem.getID(), elem);
                if (elem.testName("multiline-comment", "block-comment")) {
                    elem.setAttribute("text",
                            StringUtils.substringBeforeLast(
                                    StringUtilities.substringAfter(elem.getAttribute("text"), "/*"), "*/"));
                }
                elem = next;
            }
        }
    }

    /**
     * Move comments to boundry position.
     */
    protected void moveCommentsToBoundryPosition() {
        // Moves each element's space-separated comment id list onto its enclosing block boundary
        // and repoints each listed comment's location there. A boundary keeps its own list.
        for (var elem : _ast.getDescendantsOrSelf()) {
            if (elem.hasAttribute("comment")) {
                var anchor = findBlockBoundry(elem);
                // An element that is itself a boundary keeps its list; skipping it avoids
                // appending the list to itself.
                if (anchor == elem) {
                    continue;
                }
                if (anchor != null) {
                    // The boundary's existing ids come first, and trim drops the leading space
                    // when it had none. Example: boundary "c3" plus element "c1 c2" gives "c3 c1
                    // c2".
                    var location = (anchor.getAttribute("comment") + " " + elem.getAttribute("comment")).trim();
                    anchor.setAttribute("comment", location);
                    elem.removeAttribute("comment");
                    var tokenizer = new StringTokenizer(location, " ");
                    // Every id in the merged list is repointed, including those already on the
                    // boundary; ids absent from the map are only logged.
                    while (tokenizer.hasMoreElements()) {
                        var id = tokenizer.nextToken();
                        var comment = _commentMap.get(id);
                        if (comment != null) {
                            comment.setAttribute("location", anchor.getID());
                        } else {
                            CoreLogger.info("moveCommentsToBoundryPosition/Unable to refind : " + id);
                        }
                    }
                } else {
                    // With no boundary found, the element keeps its comment attribute unchanged.
                    CoreLogger.info("moveCommentsToBoundryPosition/Unable to find anchor point for  : " + elem);
                }
            }
        }
    }

    /**
     * Find block boundry.
     * 
     * @param element
     *            the element
     * 
     * @return the ast element
     */
    private ASTElement findBlockBoundry(
            ASTElement element) {
        var elem = element;
        var start = elem;
        ASTElement result = null;
        if (elem != null) {
            // Climb through the parents until an element is a direct child of a body or is a
            // class-definition, import or package. Example: a statement inside an if inside a
            // method body climbs to the if, whose parent is the body.
            while (elem != null) {
                var parent = elem.getParent();
                if (parent != null) {
                    if (parent.testName("body")) {
                        result = elem;
                        break;
                    }
                }
                if (elem.testName("class-definition", "import", "package")) {
                    result = elem;
                    break;
                }
                elem = parent;
            }
            // Reaching the root without a match logs and returns null; a null argument returns
            // null without logging.
            if (result == null) {
                CoreLogger.info("findBlockBoundry/Unable to find boundry vertex for : " + start.toString());
            }
        }
        return (result);
    }

    /**
     * Adds the comment link.
     * 
     * @param anchor
     *            the anchor
     * @param elem
     *            the element
     */
    private void addCommentLink(
            ASTElement anchor,
            ASTElement elem) {
        var text = anchor.getAttribute("comment");
        // A separator is added only when the list already holds ids, so ids stay single-space
        // separated with no leading space.
        if (text.length() != 0) {
            text = (text + " ");
        }
        anchor.setAttribute("comment", (text + elem.getAttribute("id")));
    }
}
