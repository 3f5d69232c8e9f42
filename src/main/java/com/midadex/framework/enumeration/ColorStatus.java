package com.midadex.framework.enumeration;

/**
 * General use color indicator mostly for UI
 * 
 *
 */
public enum ColorStatus
{
    /**
     * Declaration order fixes ordinal() and compareTo, from GREEN to WHITE.
     */
    GREEN,
    ORANGE,
    YELLOW,
    RED,
    WHITE
}
