package com.midadex.framework.validation;

import org.apache.commons.lang3.StringUtils;

/**
 * Argument checks.
 */
public class ValidationHelper {

	private ValidationHelper() {
	}

	/**
	 * @throws IllegalArgumentException with the message when the value is null or empty
	 */
	public static void notEmpty(final String value, final String message) {
		if (StringUtils.isEmpty(value)) {
			throw new IllegalArgumentException(message);
		}
	}
}
