package com.midadex.framework.xml;

/**
 * This exception is used to ensure that certain lists and maps are not
 * modified after they have been initialized. It is an unchecked exception.
 */

public class ImmutableException extends RuntimeException {
	/**
	 * Fixed so that serialized instances stay readable after this class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
};
