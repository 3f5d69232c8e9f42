/*
 * Kinds of field or widget, each carrying the value that getValue returns, either lowercase or
 * camel case, such as codeLookup for CODE_LOOKUP.
 */
package com.midadex.framework.enumeration;

public enum FieldDesignation {
	BUTTON("button"),
	CODE_LOOKUP("codeLookup"),
	DECIMAL("decimal"),
	STRING("string"),
	LONG("long"),
	DATE("date"),
	MENU("menu"),
	LIST("list"),
	CHECKBOX("checkbox"),
	RADIOGROUP("radiogroup"),
	TABLE("table"),
	LABEL("label");
	
	private String value;
	
	private FieldDesignation(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
}
