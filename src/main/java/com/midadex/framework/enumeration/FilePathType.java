/*
 * Marks whether a file path has a pre-resolved form or takes the default handling.
 */
package com.midadex.framework.enumeration;

public enum FilePathType {
	HAS_PRE_RESOLVED_PATH,
	DEFAULT;
}
