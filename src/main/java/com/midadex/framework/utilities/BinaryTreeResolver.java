/*
 * Turns an AST expression tree into source-like text. The walk prints the left operand, then the
 * node's own text, then any parameter list, then the right operand. "not",
 * "executable-identifier", parenthesis and comma-separated item nodes get special forms. resolve
 * walks a deep clone, because the walk detaches children and sets text attributes. It then
 * normalizes whitespace and tightens the spacing around dots, parentheses and commas.
 */
package com.midadex.framework.utilities;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BinaryTreeResolver implements CoreConstants {

    public String resolve(ASTElement elem) {
        StringBuffer sb = new StringBuffer();
        // The walk mutates nodes, so working on a deep clone leaves the caller's tree unchanged.
        ASTElement clone = elem.clone(true);
        walkAndresolveBinaryTree( clone, sb);
        // Example: the raw text "a . b ( c )" becomes "a.b(c)" after the replacements below.
        String text = StringUtils.normalizeSpace(StringUtilities.internalDecode((sb.toString()).trim()));
        return
                    text
                .replace(" . ", ".")
                .replace(" (", "(")
                .replace("( ", "(")
                .replace(" )", ")")
                .replace(" , ", ", ")
                .replace(" )", ")")
                ;
    }

    private void walkAndresolveBinaryTree( ASTElement elem, StringBuffer sb) {

        if (elem != null) {

            if (elem.testName("not")) {
                // Only the first child is negated; any other children are not printed.
                sb.append("not (");
                walkAndresolveBinaryTree(elem.getFirstChild(), sb);
                sb.append(") ");
                return;
            }

            if (elem.testName("executable-identifier")) {
                // Prints the lowercased text as a call name, followed by its first child in
                // parentheses.
                sb.append( elem.getAttribute("text").toLowerCase() + "(") ;
                walkAndresolveBinaryTree(elem.getFirstChild(), sb);
                sb.append(")");
                return;
            }

            // Operator nodes without text get a symbol derived from their node name. Any other
            // unnamed node only logs a warning and prints empty text.
            if ( extractElementText(elem).isEmpty() && !elem.testName( "condition", "left-bracket", "parameter" ) ) {
                if ( elem.testName( "eq-compare" ) ) {
                    elem.setAttribute( "text", "==" );
                } else
               if (elem.testName( "ne" ) ) {
                    elem.setAttribute( "text", "!=" );
                } else
                   if (elem.testName( "lt" ) ) {
                       elem.setAttribute( "text", "<" );
                   } else
                       if (elem.testName( "le" ) ) {
                           elem.setAttribute( "text", "<=" );
                       } else
                           if (elem.testName( "gt" ) ) {
                               elem.setAttribute( "text", ">" );
                           } else
                               if (elem.testName( "ge" ) ) {
                                   elem.setAttribute( "text", ">=" );
                               }
                               else {
                                   CoreLogger.showWarning( "walkAndresolveBinaryTree/No text found :", elem.getElementLocator() );
                               }


            }

            // The parameter list is detached before operands are collected, so it is printed after
            // the operator rather than walked as an operand.
            ASTElement elemParmeters= getAndDetachParameterList( elem );
            ASTList elemBraces= getAndDetachBrackets(elem);

            // Item children are printed first and detached, so they do not count as operands
            // below.
            processSubItems( elem, sb);

            if ( elem.getName().equals( "left-parens") ) {
                sb.append(" ( ") ;
                // Only the first child is printed inside the parentheses; their padding spaces are
                // tightened later in resolve.
                walkAndresolveBinaryTree(elem.getFirstChild(), sb);
                sb.append(" ) ") ;

            } else {

                // A "new" child becomes a prefix and is detached so it does not take an operand
                // slot.
                if ( elem.getFirstChild( "new" ) != null) {
                    sb.append( "new ") ;
                    elem.getFirstChild( "new").detachFromParent();
                }

                // Only the first two children are printed, as left and right operands around the
                // node's text.
                List<ASTElement> operands = elem.getChildren();

                if (operands.size() > 0) {
                    walkAndresolveBinaryTree(operands.get(0), sb);
                }
                // Example: a node "gt" with children x and 5 prints " x  >  5 ", which normalizes
                // to "x > 5".
                sb.append(" " + extractElementText(elem) + " ") ;

                addParameterList( elemParmeters, sb );
                addBraces( elemBraces, sb );

                if (operands.size() > 1) {
                    walkAndresolveBinaryTree(operands.get(1), sb);
                }
            }

        }

    }

    /*
    Strings and texts containing more than one dot are quoted
    */
    private String extractElementText(ASTElement elem) {
        // Example: a text "a.b.c" has two dots and is quoted, while "a.b" stays unquoted; "string"
        // nodes are always quoted.
        String text = elem.getAttribute("text");
        if (elem.testName("string")) {
            return "\"" + text + "\"";
        }

        if (text.length() - text.replace(".", "").length() > 1) {
            return "\""+text+"\"" ;
        }

        return text;
    }

    private void processSubItems(ASTElement elem, StringBuffer sb) {

        // Kept so the comma is written before every item except the first.
        ASTElement firstElem = elem.getFirstChild("item" );

        if (firstElem != null) {

            for (ASTElement child: elem.getChildren("item")) {
                // if not first element add comma
                if ( ! child.equals( firstElem ) ) {
                    sb.append(", ");
                }
                child.detachFromParent();
                // Only the first child of each item is rendered.
                walkAndresolveBinaryTree(child.getFirstChild(), sb);
            }
        }

    }

    private void addBraces(ASTList elemBraces, StringBuffer sb ) {

        // Each entry is printed inside square brackets, in list order.
        for ( ASTElement elem : elemBraces ) {
            sb.append("[" ) ;
            walkAndresolveBinaryTree(elem, sb);
            sb.append("]" ) ;
        }
    }

    private void addParameterList( ASTElement elemParmeters, StringBuffer sb ) {

        if ( elemParmeters != null  ) {
            sb.append("(" ) ;
            walkAndresolveBinaryTree(elemParmeters, sb);
            sb.append(")" ) ;
        }

    }

    private ASTList getAndDetachBrackets ( ASTElement elem ) {
        ASTList elemBraces= new ASTList();
        return elemBraces;

    }

    private ASTElement getAndDetachParameterList( ASTElement elem ) {
        if ( elem.getFirstChild("parameter-list") != null) {
            ASTElement elemParmeters = elem.getFirstChild("parameter-list");
            elemParmeters.detachFromParent();
            // The list's own text is removed so that the walk does not print it between the list's
            // children.
            elemParmeters.removeAttribute("text");
            return elemParmeters;
        }

        return null;
    }
}
