/*
 * Checks that NGramAnalysis expands abbreviations with the RootWordDictionary as it stands at each
 * addEntry call. FLG-MSG is added before msg is mapped, so it stays flight msg. The two later
 * entries become flight message and flight message id.
 */
package com.midadex.framework.singleton;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.bre.RootWordDictionary;

import org.junit.jupiter.api.Test;

public class NGramAnalysisTest {

	@Test
	void rootWordsAddedLaterAreUsed() {
		RootWordDictionary rwd = new RootWordDictionary();
		rwd.addEntry("flight", "flg");
		NGramAnalysis analysis = new NGramAnalysis();
		analysis.addEntry("FLG-MSG", "A.cbl", rwd);
		rwd.addEntry("Message", "msg");
		analysis.addEntry("Flg Msg", "B.cbl", rwd);
		analysis.addEntry("flg-msg-id", "B.cbl", rwd);

		assertEquals("[flight message, flight message id, flight msg]", analysis.getSanatizedTerms().toString());
		// The best match is one of the sanitized terms, not the raw entry text.
		assertEquals("flight message", analysis.getBestMatch());
	}
}
