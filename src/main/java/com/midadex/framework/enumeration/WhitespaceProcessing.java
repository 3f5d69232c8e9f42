package com.midadex.framework.enumeration;

public enum WhitespaceProcessing {

    /**
     * DEFAULT is last, so ordinal 0 is IGNORE, not DEFAULT.
     */
    IGNORE      ,   // ignore the otherwise allowed whitespaces
    DEFAULT         // process whitespace as defined by the used dialect/layout
}
