/*
 * Label alignment constants; getName lowercases them, so CENTER becomes "center".
 */
package com.midadex.framework.enumeration;

public enum GraphmlLabelAlignment {

	CENTER, LEFT, RIGHT;

	public  String getName() {
		
		return toString().toLowerCase();
		
	}
	
}
