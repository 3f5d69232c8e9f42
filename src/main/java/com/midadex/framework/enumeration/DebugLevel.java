/*
 * Debug-level setting that meets the ValidationEnum contract, handing text conversion and name
 * lookup to EnumUtilities over all three constants.
 */
package com.midadex.framework.enumeration;

public enum DebugLevel implements ValidationEnum
{
    /**
     * This is the default value
     */
    DEFAULT,
    NONE,
    /**
     * turn all available debug data into the log
     */
    ALL,
    ;

    @Override
    public ValidationEnum[] getNameSet()
    {
        return DebugLevel.values();
    }

    @Override
    public String getTextEquivalent()
    {
        return EnumUtilities.getTextEquivalent(this);
    }

    @Override
    public String getDocumentation()
    {
        return "THis defines the abount of debug information that is added to the log";
    }

    /**
     * This is an instance method, so a caller needs any constant in hand to look up another by
     * name.
     */
    @Override
    public ValidationEnum getEnum(String name)
    {
        return EnumUtilities.getEnum(name,values());
    }
}
