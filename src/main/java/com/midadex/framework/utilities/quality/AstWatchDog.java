/*
 * Checks a parsed AST for executable-identifier elements whose text contains a dot, and
 * restructures each one. A new dot element is built around the element, with a new identifier
 * child holding the text before the dot, while the element keeps the text after it. The before and
 * after forms are then logged as an error. Calling test runs this one check.
 */
package com.midadex.framework.utilities.quality;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;

public class AstWatchDog implements CoreConstants
{
    private final ASTDocument _ast;
    
    public AstWatchDog
    (
        final ASTDocument ast
    )
    {
        _ast = ast;
    }
    
    public void test()
    {
        testExecutableIdentifier();
    }
    
    private void testExecutableIdentifier()
    {
        for (final ASTElement elem : _ast.getDescendantsOrSelf("executable-identifier"))
        {
            final String text = elem.getAttribute("text");
            
            if (text.contains("."))
            {
                // The comment is removed first, so neither logged form nor the attributes copied
                // to the new identifier include it; it is set back on the dot element only after
                // the after-form is serialized.
                final String comment = elem.getAttribute("comment");
                elem.removeAttribute("comment");
                final String before = elem.toString();
                
                final String part1 = StringUtilities.substringBefore(text, ".");
                final String part2 = StringUtilities.substringAfter(text, ".");
                final ASTElement dot = elem.wrap("dot");
                
                final ASTElement identifier = dot.createAndAppendAsFirstChild("identifier");
                // Copying every attribute and then overriding text gives the identifier the
                // original's other attributes.
                elem.copyAttributesTo(identifier);
                identifier.setAttribute("text", part1);
                
                elem.setAttribute("text", part2);
                
                final String after = dot.serialize(true);
                dot.setAttribute("comment", comment);
                
                CoreLogger.error("AstWatchDog/Illegal construct - DOT is not allowed in TEXT\n"
                        + "before:\n" + before + "\ncorrect to :\n" + after);
            }
        }
    }
}
