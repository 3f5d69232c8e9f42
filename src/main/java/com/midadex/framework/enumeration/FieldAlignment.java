/*
 * Field alignments, each carrying the lowercase word that getAlignment returns, such as center.
 */
package com.midadex.framework.enumeration;

public enum FieldAlignment {
	RIGHT("right"),
	CENTER("center"),
	LEFT("left");
	
	private String alignment;
	
	private FieldAlignment(String alignment){
		this.alignment = alignment;
	}
	
	public String getAlignment(){
		return this.alignment;
	}
}
