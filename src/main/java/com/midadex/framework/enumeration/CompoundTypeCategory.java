/*
 * Ties each compound type category to the label that getCategory returns, e.g. WORKFILE gives
 * "workfile".
 */
package com.midadex.framework.enumeration;

public enum CompoundTypeCategory
{
    DDL ("DDL"),
    MEMORYFILE ("memory-file"),
    WORKFILE ("workfile"),
	;
    
    private String category;

    private CompoundTypeCategory(String category)
    {
        this.category = category;
    }

    public String getCategory()
    {
        return category;
    }
	
}
