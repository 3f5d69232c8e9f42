package com.midadex.framework.enumeration;

/**
 * Defines in which way the semantic module is used.
 */
public enum SemanticProcessorMode {

    /**
     * INLINE is ordinal 0. Reordering changes any stored or compared ordinals.
     */
    INLINE          , // semantic is executed during parsing
    STAND_ALONE     ; // semantic is executed as an external tool

}
