/*
 * Chooses whether extraction works on single lines or on a block.
 */
package com.midadex.framework.enumeration;

public enum ExtractionMode {
	SINGLE_LINES,
	BLOCK;
}
