/*
 * Validation modes: validating, non-validating and silent, as plain constants.
 */
package com.midadex.framework.enumeration;

public enum ValidationMode
{
    VALIDATING      ,
    NON_VALIDATING  ,
    SILENT          ;


}
