/*
 * Runs RootWordDictionary.main, parses the captured output as one JSON object, and checks that the
 * alternate array under map contains "alt". Output that is not valid JSON fails the test at the
 * parse.
 */
package com.midadex.framework.bre;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.midadex.framework.Console;

import org.junit.jupiter.api.Test;

class RootWordDictionaryTest {

	@Test
	void mainPrintsTheSampleDictionaryAsJson() throws Exception {
		final String out = Console.capture(() -> RootWordDictionary.main(new String[0]));
		final String alternate = JsonParser.parseString(out).getAsJsonObject().getAsJsonObject("map")
				.getAsJsonArray("alternate").toString();
		assertTrue(alternate.contains("\"alt\""), out);
	}
}
