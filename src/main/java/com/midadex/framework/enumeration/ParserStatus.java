/*
 * Three parser states: normal, title start and title captured.
 */
package com.midadex.framework.enumeration;

public enum ParserStatus {
	
	NORMAL, TITLE_START, TITLE_CAPTURED;

}
