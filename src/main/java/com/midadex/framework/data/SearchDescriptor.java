/*
 * Names three options that a search can be given.
 */
package com.midadex.framework.data;

public enum SearchDescriptor {
	RETURN_FIRST_OCCURAMCE,
	IGNORE_LEVEL_88,
	DEFAULT;
}
