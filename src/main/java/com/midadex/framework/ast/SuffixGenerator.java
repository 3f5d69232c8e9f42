/*
 * Hands out SuffixCounter.toAlphabeticRadix of 0, 1, 2 and so on, one per call.
 */
package com.midadex.framework.ast;

import com.midadex.framework.bre.SuffixCounter;

public class SuffixGenerator {
	int index = 0;

	public String getSuffix() {
		return SuffixCounter.toAlphabeticRadix(index++);
	}
}
