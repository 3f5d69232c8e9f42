/*
 * Re-parses the text of chosen elements with a semantic processor and grafts the resulting nodes
 * back into the original tree. captureAndParseInline tags each element named name with a marker
 * and writes marker and text into one buffer. It runs the container on that buffer in STAND_ALONE
 * mode and reads the output as an ASTDocument. It then places each marker's parsed siblings under
 * the matching element, which is afterwards replaced by its children.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.SemanticProcessorMode;
import com.midadex.framework.log.CoreLogger;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;

public class InlineParser implements CoreConstants {

    private final SemanticProcessorContainer _semanticProcessorContainer;

    /**
     * Constructs InlineParser
     */
    public InlineParser(SemanticProcessorContainer semanticProcessorContainer) {
        _semanticProcessorContainer = semanticProcessorContainer;
    }

    public void captureAndParseInline(String name, ASTDocument ast, String prefixId) {
        captureAndParseInline(name, ast.getDocumentElement(), prefixId);
    }

    protected String getFilePath() {
        return _semanticProcessorContainer.getFilePath();
    }

    public void captureAndParseInline(String name, ASTElement root, String prefixId) {
        // Maps each marker string to the element it was written for, so markers found in the
        // output lead back to their source.
        ConcurrentHashMap<String, ASTElement> map = new ConcurrentHashMap<String, ASTElement>();
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (ASTElement elem : root.getDescendantsOrSelf(name)) {
            // Markers count from zero and keep their surrounding spaces, e.g. " ###M0### "; an
            // id-marker whose text differs in any character finds no entry and is skipped.
            String id = " ###M" + count + "### ";
            count++;
            map.put(id, elem);
            elem.setAttribute("trace", id);
            sb.append(id);
            sb.append(elem.getAttribute("text"));
            sb.append("\n");
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
            StringWriter sw = new StringWriter();
            PrintWriter out = new PrintWriter(sw);
            _semanticProcessorContainer.parse(bais, out, SemanticProcessorMode.STAND_ALONE);
            String data = sw.toString();
            // The captured output is parsed into a separate document that the loop below reads
            // from.
            ASTDocument dom = new ASTDocument(new ByteArrayInputStream(data.getBytes("UTF-8")));

            for (ASTElement elem : dom.getDescendantsOrSelf("id-marker")) {
                String id = elem.getAttribute("text");
                ASTElement elemAst = map.get(id);
                if (elemAst != null) {
                    String baseId = null;
                    if (elemAst.hasAttribute("id")) {
                        baseId = elemAst.getAttribute("id");
                    }
                    boolean start = true;
                    int itemCount = 0;
                    // Move the parsed siblings following this marker under the original element
                    while (elem != null && start) {
                        // Siblings are taken one at a time until the next id-marker or the end of
                        // the output.
                        elem = elem.getNext();
                        if (elem == null) {
                            elemAst.removeElementPreserveChildren();
                            start = false; //This can be called when there is no child passed the id-marker
                        } else if (elem.testName("id-marker")) {
                            // Only a segment ended by another marker sets the comment attribute on
                            // the element's parent, holding the original text; the last segment
                            // does not.
                            elemAst.getParent().setAttribute("comment", elemAst.getAttribute("text"));
                            elemAst.removeElementPreserveChildren();
                            start = false;
                        } else {
                            // Each node is imported into the original tree's document before it is
                            // appended. When the element has an id, its new children are numbered,
                            // e.g. id L5 gives L5-1, L5-2.
                            ASTElement item = root.getOwnerDocument().importElement(elem, true);
                            elemAst.appendChild(item);
                            if (baseId != null) {
                                itemCount++;
                                item.setAttribute("id", baseId + "-" + itemCount);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and markers already handled stay moved.
            CoreLogger.captureException(e);
        }
    }
}
