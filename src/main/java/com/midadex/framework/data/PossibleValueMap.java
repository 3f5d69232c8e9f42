/*
 * Collects the distinct values seen for each name, with both names and values kept in sorted
 * order.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class PossibleValueMap {
	@Expose
	private final SortedMap<String, SortedSet<String>> map = new TreeMap<>();

	/**
	 * The set is created on first use of a name, and a repeated value is stored once.
	 */
	public void addPair(final String name, final String value) {
		if (!map.containsKey(name)) {
			map.put(name, new TreeSet<>());
		}

		map.get(name).add(value);
	}

	public boolean containsKey(final String text) {
		return map.containsKey(text);
	}

	/**
	 * An unknown name gets a fresh empty set, so adding to it leaves the map unchanged; a known
	 * name returns the live set.
	 */
	public Set<String> getValue(final String text) {
		if (map.containsKey(text)) {
			return map.get(text);

		} else {
			return new HashSet<>();
		}
	}

	public int size() {
		return map.size();
	}
}
