package com.midadex.framework.enumeration;

/**
 * DEFAULT is last, so ordinal 0 and values()[0] are ORIGINAL, not DEFAULT.
 */
public enum VariableResolution {

    ORIGINAL                        ,   // based on the original name (only internal used)
    BUSINESS_TERM                   ,   // only the business concept will be used for
                                        // the variable name.
    BUSINESS_AND_ORIGINAL_COMBINED  ,   // combination, which requires more space
                                        // (more analyses data)
    DEFAULT                             // create a name from original_name/__cnt

}
