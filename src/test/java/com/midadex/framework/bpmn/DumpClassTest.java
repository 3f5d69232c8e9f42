/*
 * Checks DumpClass.main through Console.capture. For a class that exists, the printout includes a
 * method signature and bytecode instructions. For an unknown class name, nothing reaches the
 * captured output.
 */
package com.midadex.framework.bpmn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.Console;

import org.junit.jupiter.api.Test;

class DumpClassTest {

	@Test
	void mainDisassemblesTheNamedClass() throws Exception {
		// SuffixCounter is the class listed, and its toAlphabeticRadix signature must appear in
		// the printout.
		final String out = Console.capture(() -> DumpClass.main(new String[] { "com.midadex.framework.bre.SuffixCounter" }));
		assertTrue(out.contains("public static String toAlphabeticRadix(int number)"), out);
		assertTrue(out.contains("invokevirtual"), out);
	}

	@Test
	void missingClassEndsWithMessage() throws Exception {
		assertTrue(Console.capture(() -> DumpClass.main(new String[] { "no.such.Clazz" })).isEmpty());
	}
}
