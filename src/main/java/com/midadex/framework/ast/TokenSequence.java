/*
 * Wraps varargs token names in a growable list; getTokens returns that same list, so caller
 * changes stay.
 */
package com.midadex.framework.ast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TokenSequence {
	private final ArrayList<String> list;

	public TokenSequence(final String... names) {
		list = new ArrayList<>(Arrays.asList(names));
	}

	public List<String> getTokens() {
		return list;
	}
}
