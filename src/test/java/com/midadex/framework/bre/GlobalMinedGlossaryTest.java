/*
 * Checks that the singleton glossary's CSV export writes a quoted row in the order program, field,
 * rule, while addEntry takes them as field, program, rule. The check uses contains because the
 * shared instance may hold other entries.
 */
package com.midadex.framework.bre;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

public class GlobalMinedGlossaryTest {

	@Test
	void minedGlossaryCsvKeepsRuleName() {
		GlobalMinedGlossary.getInstance().addEntry("WS-TOTAL", "ZZCSV01", "R_CSV01_1");
		StringWriter out = new StringWriter();
		GlobalMinedGlossary.getInstance().saveAsCsv(new PrintWriter(out));
		assertTrue(out.toString().contains("\"ZZCSV01\",\"WS-TOTAL\",\"R_CSV01_1\""), out.toString());
	}
}
