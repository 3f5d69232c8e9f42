package com.midadex.framework.enumeration;

/**
 *
 * JSON parser modes
 *
 */
public enum JsonParserMode {

	FLATTEN_STRING_LISTS, DEFAULT

}
