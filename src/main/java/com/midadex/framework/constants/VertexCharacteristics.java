/*
 * Defines one long bit flag with value 1, usable in bitwise masks.
 */
package com.midadex.framework.constants;

public interface VertexCharacteristics {

	public static final long EXISTENCE_KNOWN = 0x01;
	
}
