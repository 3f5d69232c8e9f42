/*
 * Reports a fixed state: isActive returns false on every call.
 */
package com.midadex.framework.utilities.debug;

public class Deactivate {
	
	public static boolean isActive() {
		return false;
	}

}
