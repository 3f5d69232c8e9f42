/*
 * Name display variants: short, full and base name, as plain constants.
 */
package com.midadex.framework.enumeration;

public enum ViewMode {
    SHORT_NAME   ,
    FULL_NAME    ,
    BASE_NAME

}
