package com.midadex.framework.enumeration;

/**
 * Used in optimizing the name lookup
 *
 */
public enum AnonymizeLevel
{
    /**
     * No changes to the identifier are used.
     */
    NONE,
    /**
     * All symbols that are not used in commands are anonymized.
     * This is the default position for product code.
     */
    ALL_IDENTIFIERS;
}
