/*
 * Pairs each operator with a readable keyword phrase and a programmatic symbol. getText chooses
 * between the two according to the requested DisplayType. Most strings are padded with spaces, but
 * IS_EQUAL's symbol "==" is not, and IN and NOT_IN use the same phrase for both forms.
 */
package com.midadex.framework.enumeration;

import com.midadex.framework.log.CoreLogger;

/**
 *
 * Operator keywords
 * 
 */
public enum OperatorName {

	IS_EQUAL(" IS EQUAL TO ", "=="), 
	NOT_IN(" is not in ", " is not in "), 
	IN(" is in ", " is in "), 
	IS_GREATER_THAN(" IS GREATER THAN ", " > "),
	IS_LESS_THAN(" IS LESS THAN ", " < "), 
	IS_GREATER_THAN_OR_EQUAL_TO(" IS_GREATER_THAN_OR_EQUAL_TO ", " >= "),
	IS_LESS_THAN_OR_EQUAL_TO(" IS_LESS_THAN_OR_EQUAL_TO ", " <= "), 
	IS_NOT_EQUAL(" IS NOT EQUAL TO ", " != "),
	IS_IDENTICALLY_EQUAL(" IS IDENTICALLY EQUAL TO ", " === "), 
	PLUS(" PLUS ", " + "), 
	OR(" OR ", " || "), 
	AND(" AND ", " && ");

	private final String readable;
	private final String programatic;

	OperatorName(String readableName, String programaticName) {

		this.readable = readableName;

		this.programatic = programaticName;

	}

	/**
	 * Only PSEUDO_CODE returns the readable phrase, and the four other known types return the
	 * symbol. Any other value, null included, fails every comparison, is logged as an error and
	 * falls back to the symbol.
	 */
	public String getText(DisplayType type) {

		if (type == DisplayType.PSEUDO_CODE)
			return this.readable;

		if (type == DisplayType.PROGRAM_TEXT)
			return this.programatic;

		if (type == DisplayType.BUSINESS_TEXT)
			return this.programatic;

		if (type == DisplayType.BUSINESS_PROGRAM_TEXT)
			return this.programatic;

		if (type == DisplayType.PROGRAM_TEXT_CONVERT_ON_DEMAND)
			return this.programatic;

		CoreLogger.showError("UNKNOWN TEXT TYPE", type);

		return this.programatic;

	}

}
