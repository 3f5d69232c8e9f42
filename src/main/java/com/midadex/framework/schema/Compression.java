package com.midadex.framework.schema;

/**
 * COBOL usage of a numeric field: COMP (binary) or COMP-3 (packed decimal).
 */
public enum Compression {
	COMPUTATIONAL, COMPUTATIONAL3
}
