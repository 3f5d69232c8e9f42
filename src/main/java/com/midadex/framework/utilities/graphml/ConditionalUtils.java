/*
 * Turns a parsed conditional expression, given as an AST element tree, into a ConditionalTree
 * whose nodes carry a LogicType and, for leaves, a text value. getConditionalTree makes a ROOT
 * node and hands the element's first child to walkAndBuildConditionalTree. That method maps each
 * element name to a node, attaches it to the current parent and recurses into the element's
 * children. Identifier and parameter elements stop the descent: getIdentifier builds one leaf from
 * the space-stripped text resolved for that whole subtree.
 */
package com.midadex.framework.utilities.graphml;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.LogicType;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.logic.ConditionalTree;
import com.midadex.framework.utilities.BinaryTreeResolver;
import com.midadex.framework.utilities.StringUtilities;

/**
 * Has only static methods and no fields of its own, so calls need no particular order.
 */
public class ConditionalUtils implements CoreConstants
    {

        /**
         * Only the subtree under the first child of elem is walked; siblings of that child are not
         * visited, and an elem with no children yields a ROOT with no children. For an elem whose
         * first child is eq with an identifier and a number below it, the result is ROOT holding
         * EQUAL, which holds IDENTIFIER and NUMBER.
         */
        public static ConditionalTree getConditionalTree(ASTElement elem)
            {
                // The root has a null parent and no value; it only anchors the top-level node.
                ConditionalTree conditionalTree = new ConditionalTree(LogicType.ROOT, null);

                walkAndBuildConditionalTree(conditionalTree, elem.getFirstChild());
                return conditionalTree;
            }

        private static void walkAndBuildConditionalTree(ConditionalTree conditionalTree, ASTElement elem)
            {
                // A null element, such as a missing first child, adds nothing and ends that branch
                // of the walk.
                if (elem != null)
                    {
                        String elementName = elem.getName();
                        // The decoded text attribute becomes the value for strings, numbers,
                        // constant elements, groups and method-like nodes.
                        String text = StringUtilities.internalDecode(elem.getAttribute("text"));
                        BinaryTreeResolver rpnResolver = new BinaryTreeResolver();
                        // rpnText is resolved for every element but read only by the identifier
                        // and parameter branches.
                        String rpnText = rpnResolver.resolve(elem);
                        ConditionalTree logicChildElement;

                        // Operator elements become nodes with no value; their operands arrive
                        // later as children through the recursion below.
                        if (elementName.equals("add"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.ADD, conditionalTree);
                            } else if (elementName.equals("eq"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.EQUAL, conditionalTree);
                            } else if (elementName.equals("eq-compare"))
                            {
                                // eq-compare is handled exactly like eq and gives an EQUAL node.
                                logicChildElement = new ConditionalTree(LogicType.EQUAL, conditionalTree);
                            } else if (elementName.equals("ne"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.NE, conditionalTree);
                            } else if (elementName.equals("gt"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.GT, conditionalTree);
                            } else if (elementName.equals("ge"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.GE, conditionalTree);
                            } else if (elementName.equals("lt"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.LT, conditionalTree);
                            } else if (elementName.equals("le"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.LE, conditionalTree);
                            } else if (elementName.equals("not"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.NOT, conditionalTree);
                            } else if (elementName.equals("and"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.AND, conditionalTree);
                            } else if (elementName.equals("or"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.OR, conditionalTree);
                            } else if (elementName.equals("spaces"))
                            {
                                // Figurative constants such as spaces or zeros keep the element
                                // name itself as the value, not the text attribute, so zeros and
                                // zeroes stay distinct values on CONSTANT nodes.
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("low-value"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("low-values"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("high-value"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("high-values"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("zeroes"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("zeros"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("space"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("spaces"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("zero"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, elementName, conditionalTree);
                            } else if (elementName.equals("string"))
                            {
                                // Plain and quoted string elements all map to STRING with the
                                // decoded text, so the quote style is not kept in the node type.
                                logicChildElement = new ConditionalTree(LogicType.STRING, text, conditionalTree);
                            } else if (elementName.equals("single-quoted-string"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.STRING, text, conditionalTree);
                            } else if (elementName.equals("plus"))
                            {
                                // Arithmetic operators become METHOD nodes carrying their text,
                                // unlike add, which gets its own ADD type with no value.
                                logicChildElement = new ConditionalTree(LogicType.METHOD, text, conditionalTree);
                            } else if (elementName.equals("minus"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.METHOD, text, conditionalTree);
                            } else if (elementName.equals("mult"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.METHOD, text, conditionalTree);
                            } else if (elementName.equals("div"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.METHOD, text, conditionalTree);
                            } else if (elementName.equals("double-quoted-string"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.STRING, text, conditionalTree);
                            } else if (elementName.equals("identifier"))
                            {
                                // An identifier becomes one leaf built from the resolved text of
                                // its whole subtree, so qualifiers or subscripts below it do not
                                // become separate nodes.
                                ConditionalTree logicChildElement1 = getIdentifier(conditionalTree, rpnText);

                                conditionalTree.addChild(logicChildElement1);
                                // Returning here skips the shared addChild and the child loop, so
                                // the identifier's children are never walked.
                                return;
                            } else if (elementName.equals("parameter"))
                            {
                                ConditionalTree logicChildElement1 = getIdentifier(conditionalTree, rpnText);

                                conditionalTree.addChild(logicChildElement1);
                                return;
                            } else if (elementName.equals("constant"))
                            {
                                // A constant element takes its text attribute as the value, unlike
                                // the named figurative constants above.
                                logicChildElement = new ConditionalTree(LogicType.CONSTANT, text, conditionalTree);
                            } else if (elementName.equals("number"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.NUMBER, text, conditionalTree);
                            } else if (elementName.equals("left-parens"))
                            {
                                // A left parenthesis opens a GROUP node, and the elements nested
                                // under it become its children.
                                logicChildElement = new ConditionalTree(LogicType.GROUP, text, conditionalTree);
                            } else if (elementName.equals("executable-identifier"))
                            {
                                logicChildElement = new ConditionalTree(LogicType.METHOD, text, conditionalTree);
                            } else
                            {
                                // An unrecognised name still gets a node and a warning, and the
                                // loop below still walks its children under that UNKNOWN node, so
                                // the tree keeps its shape.
                                logicChildElement = new ConditionalTree(LogicType.UNKNOWN, conditionalTree);
                                CoreLogger.warning("Unknown Logic Type : " + elementName);
                            }
                        // The node is attached before its own children are walked, and siblings
                        // are attached in the order getChildren returns them.
                        conditionalTree.addChild(logicChildElement);

                        for (ASTElement child : elem.getChildren())
                            {
                                walkAndBuildConditionalTree(logicChildElement, child);
                            }
                    }
            }

        /**
         * All spaces are removed before trim, so "A OF B" becomes "AOFB"; trim then strips only
         * other leading or trailing whitespace such as tabs.
         */
        public static ConditionalTree getIdentifier(ConditionalTree conditionalTree, String rpnText)
            {
                return new ConditionalTree(LogicType.IDENTIFIER, rpnText.replace(" ", "").trim(), conditionalTree);
            }

    }
