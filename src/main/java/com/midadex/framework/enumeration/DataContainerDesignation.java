/*
 * Pairs each data container kind with the text value that getValue returns, e.g. TABLE_HEADER
 * gives "tableHeader".
 */
package com.midadex.framework.enumeration;

public enum DataContainerDesignation
{
    TABLE_HEADER("tableHeader"),
    GROUP("group"),
    SEQUENCE("sequence"),
    RADIOGROUP ("radiogroup"),
    MENU ("menu"),
	;

    private String value;

    private DataContainerDesignation(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
