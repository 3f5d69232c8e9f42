package com.midadex.framework.enumeration;

/**
 * Indicates the level of complexity of a member.
 * 
 *
 */
public enum Complexity
{
    SIMPLE,
    MEDIUM,
    COMPLEX,
    /**
     * These last three names also end the Action enum.
     */
    UNKNOWN,
    OUT_OF_SCOPE,
    ASSUMED_OUT_OF_SCOPE
}
