/*
 * Field categories with display strings; DDL and UI keep upper case, while ENUMERATION maps to
 * lowercase enumeration.
 */
package com.midadex.framework.enumeration;

public enum FieldCategory {
	DDL("DDL"),
	UI("UI"),
	ENUMERATION("enumeration");
	
	private String category;
		
	private FieldCategory(String category){
		this.category = category;
	}
	
	public String getCategory(){
		return this.category;
	}
}
