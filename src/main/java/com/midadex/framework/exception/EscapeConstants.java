package com.midadex.framework.exception;

/**
 * This Interface makes available certain static final variables, which guarantee
 * that the same codes are used to identify (and transform) the
 * "escaped characters".
 */
public interface EscapeConstants {
	/**
	 * Each token wraps a short name in dollar signs, e.g. $gt$.
	 */
	public static final String _GT_   = "$gt$";
	public static final String _AMP_  = "$amp$";
	public static final String _LT_   = "$lt$";
	public static final String _APOS_ = "$apos$";
	public static final String _QUOT_ = "$quot$";

	/**
	 * These three use entity syntax instead, starting with & and ending with ;.
	 */
	public static final String _AUML_ = "&auml;";
	public static final String _OUML_ = "&ouml;";
	public static final String _UUML_ = "&uuml;";

}
