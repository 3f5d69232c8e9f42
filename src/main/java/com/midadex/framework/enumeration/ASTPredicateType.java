package com.midadex.framework.enumeration;

/**
 * This represents the type of the predicate.
 *
 */
public enum ASTPredicateType
{
    /**
     * This is the predicate (grammar) Type for an element.
     */
    ELEMENT,
    /**
     * This is the predicate (grammar) Type for a group of elements.
     */
    GROUP,
    /**
     * This is the root predicate Type.
     */
    ROOT,
}
