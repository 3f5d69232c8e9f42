/*
 * Logic node kinds, each paired with a short name. Most short names equal the upper-case constant
 * name, but EQUAL maps to "EQ" and ADD and ROOT to lowercase "add" and "root".
 */
package com.midadex.framework.enumeration;

public enum LogicType {

	ADD("add"), 
	ROOT("root"), 
	UNKNOWN("UNKNOWN"), 
	IDENTIFIER("IDENTIFIER"), 
	AND("AND"), 
	OR("OR"), 
	EQUAL("EQ"), 
	NOT("NOT"), 
	LE("LE"), 
	LT("LT"), 
	GE("GE"), 
	GT("GT"), 
	NE("NE"), 
	CONSTANT("CONSTANT"), 
	STRING("STRING"), 
	METHOD("METHOD"), 
	PARAMETER("PARAMETER"), 
	NUMBER("NUMBER"), 
	GROUP("GROUP");
	
	private final String shortName;
	
	LogicType(String shortName) {
		this.shortName = shortName;
	}
	
	public String getShortName() {
		return this.shortName;
	}

}
