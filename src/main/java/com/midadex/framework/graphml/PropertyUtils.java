/*
 * Equality through Objects.equals: two nulls are equal, and a null never equals a non-null.
 */
package com.midadex.framework.graphml;

import java.util.Objects;

/**
 * Null-safe comparison of property values.
 */
public class PropertyUtils {

	private PropertyUtils() {
	}

	public static boolean equals(final Object a, final Object b) {
		return Objects.equals(a, b);
	}
}
