/*
 * Captures the console output of ClassStructure.main run with no arguments and checks that it
 * shows java.lang.String together with method code.
 */
package com.midadex.framework.reflection;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.Console;

import org.junit.jupiter.api.Test;

class ClassStructureTest {

	@Test
	void mainPrintsTheBytecodeOfString() throws Exception {
		final String out = Console.capture(() -> ClassStructure.main(new String[0]));
		assertTrue(out.contains("public final class java.lang.String"), out);
		assertTrue(out.contains("Code:"), out);
	}
}
