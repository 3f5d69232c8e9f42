/*
 * Keeps one process-wide map from an abbreviation to the sorted set of variable traces recorded
 * for it, with abbreviations in ascending order.
 */
package com.midadex.framework.bre;

import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class VariableTraceSingleton {

	private static final VariableTraceSingleton _this = new VariableTraceSingleton();
	final SortedMap<String, SortedSet<VariableTrace>> mapAbbr = new TreeMap<String, SortedSet<VariableTrace>>();

	public static VariableTraceSingleton getInstance() {
		return _this;
	}

	public boolean containsKey(final String abbr) {
		return mapAbbr.containsKey(abbr);
	}

	/**
	 * Replaces any set already stored for abbr; containsKey and get allow extending an existing
	 * set instead.
	 */
	public void put(final String abbr, final TreeSet<VariableTrace> set) {
		mapAbbr.put(abbr, set);
	}

	public SortedSet<VariableTrace> get(final String abbr) {
		return mapAbbr.get(abbr);
	}

	/**
	 * Returns the map's live key view in sorted order.
	 */
	public Set<String> keySet() {
		return mapAbbr.keySet();
	}
}
