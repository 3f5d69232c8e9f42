/*
 * Keyword fragments for rendering rules, and inherits CobolConstants. Several values carry their
 * own spaces, such as GO TO and DELETE with a trailing space and WITH with spaces on both sides.
 * As a result, concatenating SET with a name gives SET name with no extra separator.
 */
package com.midadex.framework.constants;

public interface BreConstants extends CobolConstants {

	public static final String _GO_TO = "GO TO ";
	public static final String _DELETE = "DELETE ";
	public static final String _EMPTY = "EMPTY";
	public static final String _EQ_EMPTY = "= empty";
	public static final String _EXTERNAL_DATABASE = "External Database";
	public static final String _IN = "IN";
	public static final String _IN_RANGE = "IN RANGE";
	public static final String _IS = "IS";
	public static final String _IS_NOT = "IS NOT";
	public static final String _LOOKUP = "LOOKUP ";
	public static final String _NOT_IN = "NOT IN";
	public static final String _NOT_IN_RANGE = "NOT IN RANGE";
	public static final String _WITH = " WITH ";
	public static final String _CLOSE_PARENS_ = ")";
	public static final String _PARAGRAPH_CALL_ = " -- Paragraph Call";
	public static final String _CONTAINS = "CONTAINS";
	public static final String _SET = "SET ";
	/**
	 * ELSE(, IF( and ELSEIF( each open a parenthesis that _CLOSE_PARENS_ closes.
	 */
	public static final String _ELSE_ = "ELSE(";
	public static final String _IF_ = "IF(";
	public static final String _ELSEIF_ = "ELSEIF(";

}
