/*
 * Display-type setting that meets the ValidationEnum contract, with getNameSet and getEnum
 * narrowed to DisplayType through covariant return types.
 */
package com.midadex.framework.enumeration;

public enum DisplayType implements ValidationEnum
{
    DEFAULT,
    TABLE,
    GRAPH,
    DIAL,
    SOURCE,
    PSEUDO_CODE,
    PROGRAM_TEXT,
    INTERNAL_NAMES,
    BUSINESS_PROGRAM_TEXT,
    BUSINESS_TEXT,
    
    PROGRAM_TEXT_CONVERT_ON_DEMAND,
    ;

   
    @Override
    public String getTextEquivalent()
    {
        return EnumUtilities.getTextEquivalent(this);
    }

    @Override
    public DisplayType[] getNameSet()
    {
        return DisplayType.values();
    }

    /**
     * Hands name lookup to EnumUtilities over all constants, so the constant it is called on does
     * not affect the result.
     */
    @Override
    public DisplayType getEnum(String name)
    {
       return EnumUtilities.getEnum(name,values());
    }

    @Override
    public String getDocumentation()
    {
        return "This defines how program variables will be replaced with alternate text";
    }
}
