/*
 * Runs Coverage.findCoverage on a small class and its test class, then reads the JSON summary it
 * writes. Each test method must be filed under the Calc method its name points to. The summary
 * path comes from UNITTEST_SUMMARY_PATH or a default, and the file is deleted afterwards only when
 * it did not exist before the test.
 */
package com.midadex.framework.reflection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CoverageTest
{
	/**
	 * The class under coverage; its three methods provide the keys add, sub and getTestMode.
	 */
	public static class Calc
	{
		public int add(int a, int b)
		{
			return a + b;
		}

		public int sub(int a, int b)
		{
			return a - b;
		}

		public boolean getTestMode()
		{
			return false;
		}
	}

	/**
	 * Empty tests whose names alone matter, one for each naming form: an underscore, a Test
	 * suffix, and Test inside the name.
	 */
	public static class CalcTest
	{
		@Test
		public void add_Test()
		{
		}

		@Test
		public void subTest()
		{
		}

		@Test
		public void getTestMode_off()
		{
		}
	}

	@Test
	void summaryFilesTestsUnderTheClassAndItsTestClass() throws Exception
	{
		String env = System.getenv("UNITTEST_SUMMARY_PATH");
		// If the variable is unset or empty, the default path in the resource folder is used.
		Path summary = Path.of(env == null || env.isEmpty() ? "src/main/resources/unit-test.summary-json" : env);
		// Recorded so that a summary present before the run is left in place afterwards.
		boolean existed = Files.exists(summary);
		try
		{
			Coverage.findCoverage(Calc.class, CalcTest.class);
			// The summary nests as map, then Calc's canonical name, map, the test class's
			// canonical name, map, and finally one array of test entries per method name.
			JsonObject tests = JsonParser.parseString(Files.readString(summary)).getAsJsonObject().getAsJsonObject("map")
					.getAsJsonObject(Calc.class.getCanonicalName()).getAsJsonObject("map")
					.getAsJsonObject(CalcTest.class.getCanonicalName()).getAsJsonObject("map");
			JsonObject added = tests.getAsJsonArray("add").get(0).getAsJsonObject();
			assertEquals(CalcTest.class.getCanonicalName(), added.get("testName").getAsString());
			assertEquals(Calc.class.getCanonicalName(), added.get("className").getAsString());
			assertEquals("add_Test", added.getAsJsonObject("testMethod").get("name").getAsString());
			// a name without '_' is filed by its text before the Test suffix, as Coverage counts it
			assertEquals("subTest", tests.getAsJsonArray("sub").get(0).getAsJsonObject().getAsJsonObject("testMethod").get("name").getAsString());
			// "Test" inside a name that does not end in it is kept, as Coverage keeps it
			assertEquals("getTestMode_off", tests.getAsJsonArray("getTestMode").get(0).getAsJsonObject().getAsJsonObject("testMethod").get("name").getAsString());
			// Every test matched a method, so there is no Unassigned Tests entry.
			assertEquals(null, tests.get("Unassigned Tests"));
		}
		finally
		{
			if (!existed)
			{
				Files.deleteIfExists(summary);
			}
		}
	}
}
