/*
 * Hands out increasing longs seeded from the clock, under a class-wide lock.
 */
package com.midadex.framework.utilities;

public class UniqueID {

	static long current = System.currentTimeMillis();

	public static synchronized long get() {
		return current ++;
	}

}
