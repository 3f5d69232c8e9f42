/*
 * Records every spelling seen for a name under its lower-cased form, in static maps shared by all
 * instances. Lookups return one stored spelling, a final-name mapping or a cached set of
 * spellings.
 */
package com.midadex.framework.catalog;

import com.midadex.framework.constants.CoreConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NameMap implements CoreConstants {

	private static final Map<String, Set<String>> caseMap = new HashMap<String, Set<String>>();
	private static final Map<String, Set<String>> cachedCaseMap = new HashMap<String, Set<String>>();
	private static final Map<String, String> finalMap = new HashMap<String, String>();
	private static final Map<String, String> constantlMap = new HashMap<String, String>();

	public synchronized String getFinalName(final String name) {
		// Lookup uses the upper-cased name; without a mapping the name comes back unchanged.
		String result = finalMap.get(name.toUpperCase());

		if (result == null)
			result = name;

		return result;
	}

	public synchronized void addName(final String name) {
		final String key = name.toLowerCase();

		Set<String> list = caseMap.get(key);
		if (list == null) {
			list = new HashSet<String>();
			caseMap.put(key, list);
		}

		// Example: addName("CustNo") and addName("CUSTNO") both go under "custno", which then
		// holds both spellings.
		list.add(name);
	}

	public synchronized String getCaseName(final String name) {
		String result;
		// Keys are lower-case, so only a lower-case argument can match: "custno" yields one of its
		// spellings in HashSet order, while "CustNo" is returned as given.
		final Set<String> set2 = caseMap.get(name);

		if (set2 != null)
			result = set2.iterator().next();
		else
			result = name;
		return result;
	}

	public synchronized Set<String> keySet() {
		return caseMap.keySet();
	}

	public synchronized Set<String> getCachedCaseSet(final String key) {
		Set<String> result = cachedCaseMap.get(key);
		// Falls back to caseMap, and returns null when neither map has the key.
		if (result == null)
			result = caseMap.get(key);
		return result;
	}

	public void addConstant(final String name) {
		// Example: "A@B" is stored with the value "A_B".
		constantlMap.put(name, name.replace("@", "_"));
	}

}
