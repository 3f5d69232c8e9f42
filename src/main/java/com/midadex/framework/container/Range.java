/*
 * A generic constructor accepts minimum and maximum bounds but stores neither, so instances hold
 * no state.
 */
package com.midadex.framework.container;

public class Range<T> {
	public Range(T min, T max) {
	}
}
