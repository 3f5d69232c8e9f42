/*
 * Static helpers for Java type names. They rely on a table, built once when the class loads, that
 * maps each primitive keyword to the name of its java.lang wrapper class.
 */
package com.midadex.framework.naming.utils;

import com.midadex.framework.constants.CoreConstants;

import java.util.HashMap;

///////////////////////////////////////// JavaLanguage ///////////////////////////////////////

public class JavaLanguage implements CoreConstants {


	/**
	 * void is a key mapped to null, so isPrimitiveType accepts it even though it has no wrapper
	 * class.
	 */
	private static final HashMap<String,String> javaPrimitiveTypes;
	static {
		javaPrimitiveTypes = new HashMap<String,String> ();
		javaPrimitiveTypes.put("byte",    "java.lang.Byte");
		javaPrimitiveTypes.put("short",   "java.lang.Short");
		javaPrimitiveTypes.put("int",     "java.lang.Integer");
		javaPrimitiveTypes.put("long",    "java.lang.Long");
		javaPrimitiveTypes.put("float",   "java.lang.Float");
		javaPrimitiveTypes.put("double",  "java.lang.Double");
		javaPrimitiveTypes.put("char",    "java.lang.Character");
		javaPrimitiveTypes.put("boolean", "java.lang.Boolean");
		javaPrimitiveTypes.put("void",     null);
	}

	// ##################################################################################
	// #####################   JavaLanguage Wrapper  ######################################
	// ##################################################################################

	public JavaLanguage () {

	}

	/**
	 * Tests only whether the key is present, so void gives true and a null t gives false.
	 */
	public static boolean isPrimitiveType (String t) {
		return javaPrimitiveTypes.containsKey(t);
	}

	/**
	 * A plain prefix test, so java.lang.reflect.Method also counts; a null name throws
	 * NullPointerException.
	 */
	public static boolean isJavaLang (String name) {
		return name.startsWith("java.lang.");
	}



}
