package com.midadex.framework.enumeration;

/**
 * This represents how a group of predicate types are related.
 *
 */
public enum ASTPredicateOption
{
    /**
     * This particular predicate is required to be part of the code statement.
     */
    REQUIRED,
    /**
     * This particular predicate is optional within the code statement.
     */
    OPTIONAL,
    /**
     * This particular predicate is present zero to many times.
     */
    ZERO_TO_MANY,
    /**
     * This particular predicate is present at least once but possibly more times.
     */
    ONE_TO_MANY,
    /**
     * This particular predicate can only be present once.
     */
    ONE_ONLY,
}
