package com.midadex.framework.enumeration;

/**
 * This shows the type of usage that the data is being used.
 * 
 *
 */
public enum DataUsageType
{
    /**
     * UNKNOWN covers usage matching none of the other three.
     */
    LEVEL88,
    LITERAL,
    VARIABLE,
    UNKNOWN,
    
    ;
}
