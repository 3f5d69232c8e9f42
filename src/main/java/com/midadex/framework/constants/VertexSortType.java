/*
 * Two sort directions, with ordinal 0 for ascending and 1 for descending.
 */
package com.midadex.framework.constants;

public enum VertexSortType {

	ASCENDING,
	DESCENDING;
	
	
}
