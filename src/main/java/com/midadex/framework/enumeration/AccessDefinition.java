package com.midadex.framework.enumeration;

/**
 * UNKNOWN marks access that is neither confirmed read nor write.
 */
public enum AccessDefinition
{
    /**
     * This indicates that the data item is only being read.
     */
    READ,
    /**
     * This indicates that the data item is only being written.
     */
    WRITE,
    /**
     * This indicates that the data access is unknown.
     */
    UNKNOWN,
}
