/*
 * Wraps one schema element as the occupant of a grid column, and many cells may share one element.
 * Two cells are equal when their elements are equal, which getDbElementsLinear uses to find where
 * an element's span begins.
 */
package com.midadex.framework.schema;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

public class SchemaGridCell implements CoreConstants
{
    private ASTElement _xsElement;
    
    public SchemaGridCell(ASTElement xsElement)
    {
        this._xsElement = xsElement;
    }
    
    @Override
    public boolean equals(Object obj)
    {
    	boolean result = false;
    	if(obj instanceof SchemaGridCell)
    	{
    		SchemaGridCell cell = (SchemaGridCell) obj;
    		result = cell.getElement().equals(getElement());
    	}
    	else
    	{
    		result = super.equals(obj);
    	}
        return result;
    }
    
    public ASTElement getElement()
    {
        return this._xsElement;
    }
}
