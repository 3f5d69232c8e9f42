/*
 * Marks a target as a constructor or the default case; the constants carry no data.
 */
package com.midadex.framework.enumeration;

public enum TargetType {
    CONSTRUCTOR     ,
    DEFAULT         ;
}
