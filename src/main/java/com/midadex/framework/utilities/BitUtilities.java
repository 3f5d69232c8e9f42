/*
 * Provides static bit-mask helpers. test reports whether every bit of the mask is set in the
 * field; a mask of 0 always tests true.
 */
package com.midadex.framework.utilities;

public class BitUtilities {
	
	public static boolean test( final int field, final int mask) {

        return (field & mask) == mask;
    }

    public static int set(final int field, final int mask) {
        return field | mask;
    }

    public static int clear(final int field, final int mask) {
        return field & ~mask;
    }
    
}
