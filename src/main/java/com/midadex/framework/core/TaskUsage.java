package com.midadex.framework.core;

/**
 * 
 * <pre>
 * Flags for allow task modes to be implemented
 * Possible usage values, currently
 * SERVELET - When use as a servelet
 * DEFAULT  - Used generally is script mode
 *            or other use cases
 * <pre>
 * 
 */
public enum TaskUsage {
	/**
	 * Value returned by IAdapterOutput.getUsage; these are the only two modes.
	 */
	SERVELET, DEFAULT
}
