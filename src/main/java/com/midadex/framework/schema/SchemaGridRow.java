package com.midadex.framework.schema;

import com.midadex.framework.log.CoreLogger;

/**
 * Horizontal structure portion of the grid layout for the schema. See {@link SchemaGrid}
 * for Details.
 * Class is essentially an array with boundary checking.
 */
public class SchemaGridRow {
	/**
	 * Array which contains the grid information.
	 */
	private SchemaGridCell[] _schemaGridCell = null;
	
	/**
	 * Constructor which instanciates the array.
	 * @param width
	 */
    public SchemaGridRow(int width) {
    	// The width is fixed here; getLength always reports it.
    	_schemaGridCell = new SchemaGridCell[width];
    }
    
    /**
     * 
     * @return Length of row (no additional lengthproperty is
     *         stored to avoid redundancy. 
     */
    public int getLength() {
    	return _schemaGridCell.length;
    }
    
    /**
     * Returns the cell at the given column, perform bounds checking.
     * @param col Requested column number, 0-based, in case of undesired results check if this is the case.
     * @return SchemaGridCell, returns null in case of an error.
     */
    public SchemaGridCell getCell(int col) {
    	SchemaGridCell result = null;
    	
    	// Negative columns log a warning and return null. Columns at or past the length return
    	// null silently.
    	if (col>=0) {
    		if (col<_schemaGridCell.length) {
    			result = _schemaGridCell[col];
    		}
    	} else {
    		CoreLogger.warning("getCell/col is less than 0");
    	}
        
        return result;
    }
   

    /**
     * Sets cell if not out of bounds
     * 
     * @param col 0-based columnnumber.
     * @param cell cell which should be set.
     */
    public void setCell(int col, SchemaGridCell cell) {
    	// Columns at or past the row length are ignored.
    	if (col < _schemaGridCell.length) {
    		_schemaGridCell[col] = cell;
    	}
    }


}
