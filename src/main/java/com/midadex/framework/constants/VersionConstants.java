/*
 * Holds the version string as a compile-time constant, which the compiler inlines into callers.
 */
package com.midadex.framework.constants;

public class VersionConstants {

	public static final String VERSION_CURRENT = "6.1.2";
	
}
