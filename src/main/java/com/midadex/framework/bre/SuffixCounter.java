package com.midadex.framework.bre;

/**
 * Counts in letters: 0 is "A", 25 is "Z", 26 is "AA", 27 is "AB".
 */
public class SuffixCounter {

	private SuffixCounter() {
	}

	public static String toAlphabeticRadix(int number) {
		final StringBuilder sb = new StringBuilder();
		int n = number + 1;
		while (n > 0) {
			n--;
			sb.insert(0, (char) ('A' + n % 26));
			n /= 26;
		}
		return sb.toString();
	}
}
