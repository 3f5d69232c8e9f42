/*
 * Gathers the distinct values seen for each name in one shared catalog sorted by name and value.
 */
package com.midadex.framework.catalog;

import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class NvpCatalog {

	private static final NvpCatalog _this = new NvpCatalog();
	private final SortedMap<String, SortedSet<String>> map = new TreeMap<String, SortedSet<String>>();

	private NvpCatalog() {
	}

	public static NvpCatalog getInstance() {
		return _this;
	}

	public void addToCatalog(final String name, final String value) {
		// A pair with a null name or value is dropped; a repeated value is stored once.
		if ((name != null) && (value != null)) {
			if (!map.containsKey(name))
				map.put(name, new TreeSet<String>());
			map.get(name).add(value);
		}
	}

	public SortedMap<String, SortedSet<String>> getMap() {
		// Only the outer map is copied; the value sets are the stored ones.
		return new TreeMap<String, SortedSet<String>>(map);
	}
}
