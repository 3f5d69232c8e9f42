/*
 * Label placement models; getName lowercases them, so EIGHT_POS becomes "eight_pos".
 */
package com.midadex.framework.enumeration;

public enum GraphmlLabelPlacement {

	CUSTOM, INTERNAL, EIGHT_POS, CORNERS, SANDWICH, SIDES;
	
	public  String getName() {
		
		return toString().toLowerCase();
		
	}

}
