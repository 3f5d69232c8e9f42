/*
 * Checks that mapping every lowercase letter from a to z through JapanKana.lowerCaseToKana gives
 * text that isJapaneseKana accepts.
 */
package com.midadex.framework.dbcs.japan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JapanKanaTest {

	@Test
	void lettersTThroughZConvertToKana() {
		final StringBuilder sb = new StringBuilder();
		for (char c = 'a'; c <= 'z'; c++) {
			sb.append(JapanKana.lowerCaseToKana(c));
		}
		assertTrue(JapanKana.isJapaneseKana(sb.toString()));
	}
}
