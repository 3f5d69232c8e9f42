/*
 * Checks AssemblerUtilities.isRegisterName on names starting with R: R5 and R15 count as
 * registers, while R16 does not.
 */
package com.midadex.framework.utilities.ast;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AssemblerUtilitiesTest {

	@Test
	void ordinaryRegisterNamesAreRegisters() {
		assertTrue(AssemblerUtilities.isRegisterName("R5"));
		assertTrue(AssemblerUtilities.isRegisterName("R15"));
		assertFalse(AssemblerUtilities.isRegisterName("R16"));
	}
}
