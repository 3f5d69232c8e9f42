/*
 * Defines nine string constants, each equal to its own name. Callers can use them as shared keys
 * instead of repeating the literals.
 */
package com.midadex.framework.transformation;

public class TextConstants {
	
	public static final String START = 				"START";
	public static final String DEPTH = 					"DEPTH";
	public static final String NAME = 					"NAME";
	public static final String PIC = 					"PIC";
	public static final String TYPE = 					"TYPE";
	public static final String VALUES = 				"VALUES";
	public static final String VALUE = 					"VALUE";
	public static final String DATATYPE = 				"DATATYPE";
	public static final String FIELDLENGTH = 			"FIELDLENGTH";

}
