/*
 * One shared instance records, for each term, the distinct tokens seen with it, kept sorted;
 * readers get copies, so later additions never change a set already returned.
 */
package com.midadex.framework.singleton;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/*****************************************************************************************************************************************************
 * Collects the tokens seen for each term.
 */
public class EnumerationCollector {

	private static final EnumerationCollector _this = new EnumerationCollector();

	public static EnumerationCollector getInstance() {
		return _this;
	}

	private final Map<String, SortedSet<String>> map = new ConcurrentHashMap<String, SortedSet<String>>();

	/**
	 * Synchronized so that creating a term's set and adding to it run as one step; a repeated
	 * token is absorbed by the set.
	 */
	public synchronized void addEnum(String term, String token) {
		if (!map.containsKey(term)) {
			map.put(term, new TreeSet<String>());
		}
		map.get(term).add(token);
	}

	public SortedSet<String> getTerms() {
		return new TreeSet<String>(map.keySet());
	}

	/**
	 * Only for a term already added: an unknown term yields null, and the copy constructor throws
	 * NullPointerException.
	 */
	public synchronized SortedSet<String> getValues(String term) {
		return new TreeSet<String>(map.get(term));
	}
}
