package com.midadex.framework.enumeration;

/**
 * This defines the type of adjustments or modifications to the target key
 * before attempting to add the entry to the adaptive map.
 *
 */
public enum CaseSensitivity
{
    /**
     * The adapter entry is adjusted to be lower case.
     */
    INSENSITIVE,
    /**
     * The entry is accepted as is.
     */
    SENSITIVE,
    /**
     * The target key is scanned for Upper Case characters and adjusted to also allow
     * a lower case value.
     */
    NORMALIZE_TO_LOWER_CASE,
    /**
     * The target key is scanned for Lower Case characters and adjusted to also allow 
     * an upper case value.
     */
    NORMALIZE_TO_UPPER_CASE,
    /**
     * INSENSITIVE and SENSITIVE keep one key form, while both NORMALIZE modes also admit the other
     * case alongside the original.
     */
    ;
}
