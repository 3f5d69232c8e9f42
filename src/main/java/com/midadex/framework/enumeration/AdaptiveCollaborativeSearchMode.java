package com.midadex.framework.enumeration;

/**
 * This represents the two ways that an string value of an adapter can be searched.
 * 
 *
 */
public enum AdaptiveCollaborativeSearchMode
{
    /**
     * In a caseless search the case of the key is not considered significant
     * and both string values are considered as matches.
     */
    CASELESS,

    /**
     * In a case sensitive search unless the case of the original adaptive key
     * matches the reference key, they are considered to be unequal.
     */
    CASE_SENSITIVE,
}
