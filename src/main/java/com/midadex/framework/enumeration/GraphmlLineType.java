/*
 * Border line styles; getName lowercases them, so DASHED_DOTTED becomes "dashed_dotted".
 */
package com.midadex.framework.enumeration;

public enum GraphmlLineType {

	LINE, DASHED, DOTTED, DASHED_DOTTED;
	
	public  String getName() {
		
		return toString().toLowerCase();
		
	}
	
}
