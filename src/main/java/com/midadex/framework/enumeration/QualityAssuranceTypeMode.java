package com.midadex.framework.enumeration;

/**
 * There is no lookup helper; valueOf needs the exact upper-case constant name.
 */
public enum QualityAssuranceTypeMode
{
    TYPELESS    ,   // the xml extracted will not
                    // include type-definitions
                    // Not typed-xml will be produced
    TYPED       ;   // the xml extracted will include
                    // TYPE-Element
                    // Typed-xml will be produced

}
