/*
 * Checks that truncated BCD packs a digit string two digits per character and unpacks an
 * odd-length value without losing its first digit.
 */
package com.midadex.framework.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CompressionRoutinesTest {

	@Test
	void truncatedBcdKeepsTheLeadingDigitOfAnOddLengthValue() {
		final CompressionRoutines routines = new CompressionRoutines();
		final String packed = routines.convertToTruncatedBCD("123");
		// Three digits at two per character need two characters.
		assertEquals(2, packed.length());
		assertEquals("123", routines.unconvertFromTruncatedBCD(packed));
	}
}
