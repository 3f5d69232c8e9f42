/*
 * Bit flags for options, each a separate power of two, so 0x01|0x04 gives 0x05.
 */
package com.midadex.framework.constants;

public class AR_CONSTANTS {
	
	public static final int NO_OPTIONS = 0x00;
	public static final int SUPRESS_FILE_WRITE = 0x01;
	public static final int SERIALIZE_AS_XML = 0x02;
	public static final int COMPRESS_OUTPUT = 0x04;
}
