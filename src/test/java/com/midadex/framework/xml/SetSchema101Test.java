/*
 * Runs SetSchema101.main with console output captured and checks that it reports one validating
 * pass and one non-validating pass, with one parsed document in each.
 */
package com.midadex.framework.xml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.Console;

import org.junit.jupiter.api.Test;

class SetSchema101Test {

	@Test
	void mainReportsBothPasses() throws Exception {
		final String out = Console.capture(() -> SetSchema101.main(new String[0]));
		assertTrue(out.contains("-- docBuilder.isValidating() = true"), out);
		assertTrue(out.contains("-- docBuilder.isValidating() = false"), out);
		// Splitting on the marker gives three parts only when it occurs exactly twice, once for
		// each pass.
		assertTrue(out.split("-- parse\\(\\) returns \\[#document").length == 3, out);
	}
}
