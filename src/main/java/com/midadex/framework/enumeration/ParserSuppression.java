package com.midadex.framework.enumeration;

/**
 *
 * Current supoorted statuses
 *
 */
public enum ParserSuppression {

	BLANK

}
