/*
 * Feeds a glossary of hyphenated abbreviation pairs into the DataMapper singleton, then runs
 * LoadDataDictionaryImpl.buildNGramAnalysis. The JSON written under target-json-3 is parsed to
 * check that each single abbreviation was given its own word.
 */
package com.midadex.framework.machine.learning;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.midadex.framework.data.DataMapper;
import com.midadex.framework.metrics.ITaskSupport;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class LoadDataDictionaryImplTest {

	@Test
	void namesFiveAbbreviationsFromGlossary() throws Exception {
		DataMapper mapper = DataMapper.getInstance();
		// Each abbreviation appears in several pairs, always with the same word in the same
		// position. For example, CUST heads CUST-ACCT, CUST-AMT and CUST-DT, and each time the
		// first word is Customer.
		String[][] glossary = { { "CUST-ACCT", "Customer Account" }, { "CUST-AMT", "Customer Amount" },
			{ "CUST-DT", "Customer Date" }, { "ACCT-AMT", "Account Amount" }, { "ACCT-DT", "Account Date" },
			{ "THFT-AMT", "Theft Amount" }, { "THFT-DT", "Theft Date" }, { "THFT-ACCT", "Theft Account" } };
		for (String[] entry : glossary) {
			// The third argument carries the bare two-word name; the description argument adds a
			// suffix to it.
			mapper.addEntry(entry[0], entry[1] + " of the record", entry[1], "global");
		}
		Map<String, StringWriter> outputs = new HashMap<>();
		// Only getSupplementalPrintWriter is served. Each name gets one StringWriter, created on
		// first request and reused afterwards; any other call returns null.
		ITaskSupport support = (ITaskSupport) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { ITaskSupport.class }, (o, m, a) -> m.getName().equals("getSupplementalPrintWriter")
				? new PrintWriter(outputs.computeIfAbsent((String) a[0], k -> new StringWriter())) : null);

		new LoadDataDictionaryImpl().buildNGramAnalysis(support);

		NGramResult result = new Gson().fromJson(outputs.get("target-json-3").toString(), NGramResult.class);
		// Five lookups joined by spaces: ACCT gives Account, AMT Amount, CUST Customer, DT Date
		// and THFT Theft.
		assertEquals("Account Amount Customer Date Theft", String.join(" ", result.getBusinessName("ACCT"),
			result.getBusinessName("AMT"), result.getBusinessName("CUST"), result.getBusinessName("DT"),
			result.getBusinessName("THFT")));
	}
}
