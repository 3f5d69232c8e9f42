/*
 * Kinds of syntax-tree nodes, each carrying the hyphenated name that getName returns.
 */
package com.midadex.framework.constants;

public enum ASTClass {

	IDENTIFIER("identifier"),
	EXECUTABLE_IDENTIFIER("executable-identifier"),
	LEFT_PARENS("left-parens");
	
	private String _name;
	
	ASTClass(String value){
		_name = value;
	}
	
	public String getName(){
		return _name;
	}
}
