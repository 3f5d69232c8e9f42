/*
 * Says whether a filter includes or excludes the items it matches.
 */
package com.midadex.framework.enumeration;

public enum FilterBehaviour {
		INCLUDE,
		EXCLUDE;
}
