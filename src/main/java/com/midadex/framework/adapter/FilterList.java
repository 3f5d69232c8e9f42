/*
 * Reads an XML stream into an ASTDocument and compiles each filter child of the first filter-list
 * element into a regex, which getPatternArray returns in document order.
 */
package com.midadex.framework.adapter;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FilterList
        implements CoreConstants {

    private final Vector<Pattern> _patterns = new Vector<Pattern>();

    public FilterList(InputStream is)
            throws ParserConfigurationException, SAXException, IOException {

        ASTDocument dom = new ASTDocument(is);

        ASTElement exclusions = dom.getFirstDescendantOrSelf("filter-list");
        if (exclusions != null) {
            for (ASTElement elem : exclusions.getChildren("filter")) {
                if (elem.hasAttribute("pattern")) {
                    // Dots are escaped before stars are expanded, so "*.java" becomes ".*\.java";
                    // swapping the order would escape the dot that ".*" adds.
                    String pattern = elem.getAttribute("pattern").replace(".", "\\.").replace("*", ".*");
                    _patterns.add(Pattern.compile(pattern));

                } else if (elem.hasAttribute("name")) {
                    // A name attribute is compiled as a raw regex and is read only when pattern is
                    // absent.
                    String pattern = elem.getAttribute("name");
                    _patterns.add(Pattern.compile(pattern));
                }
            }
        }
    }

    public Pattern[] getPatternArray() {
        return _patterns.toArray(new Pattern[0]);
    }
}
