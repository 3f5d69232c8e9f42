/*
 * Two inline parser modes: tokenizing only, or tokenizing and structuring.
 */
package com.midadex.framework.enumeration;

public enum InlineParserMode {

	TOKENIZE_ONLY, TOKENIZE_AND_STRUCTURE

}
