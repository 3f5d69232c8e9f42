/*
 * Field formats, each holding a text value; from maps text back to a constant.
 */
package com.midadex.framework.enumeration;

public enum FieldFormat {
	FILL_ZERO("fill-zero"),
	PASSWORD("password"),
	PATTERN("pattern");
	
	private String value;
	
	private FieldFormat(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
	
	/**
	 * Compares without regard to case, so "Fill-Zero" gives FILL_ZERO; it returns null when
	 * nothing matches or when value is null.
	 */
	public static final FieldFormat from(String value){
		FieldFormat result = null;
		for(FieldFormat fieldFormat: FieldFormat.values()){
			if(fieldFormat.getValue().equalsIgnoreCase(value)){
				result = fieldFormat;
				break;
			}
		}
		return result;
	}
	
}
