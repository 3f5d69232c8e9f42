/*
 * Splits text on every character other than letters, digits, underscore and hyphen, and returns
 * each distinct run of phraseLength consecutive words in sorted order.
 */
package com.midadex.framework.machine.learning;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class NGrams {

	public static SortedSet<String> getNGrams(String text, int phraseLength) {
		String term = text;
		Set<Character> setChar = new HashSet<Character>();

		// Removing the word characters leaves only the separator characters, which the next two
		// loops turn into spaces in the original text.
		String invalid = StringUtils.normalizeSpace(term.replaceAll("[a-zA-Z0-9_-]", "").trim());

		for (int i = 0; i < invalid.length(); i++) {
			char c = invalid.charAt(i);
			if (c != ' ')
				setChar.add(c);
		}

		for (Character c : setChar) {
			term = term.replace(c, ' ');
		}

		String[] terms = StringUtils.normalizeSpace(term).trim().split(" ");
		SortedSet<String> result = new TreeSet<String>();
		// The bound leaves room for a full phrase at each start: with the words "a b c" and
		// phraseLength 2, starts 0 and 1 give "a b" and "b c". Asking for more words than are
		// present yields an empty set.
		for (int i = 0; i < terms.length - (phraseLength - 1); i++) {
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < phraseLength; j++) {
				if (sb.length() != 0)
					sb.append(" ");
				sb.append(terms[i + j]);
			}
			result.add(sb.toString());
		}

		return result;
	}

}
