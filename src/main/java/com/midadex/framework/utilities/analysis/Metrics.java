/*
 * Maps file paths to MetricsItem, sorted by path through the TreeMap.
 */
package com.midadex.framework.utilities.analysis;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.CoreConstants;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class Metrics implements CoreConstants {

	@Expose
	private SortedMap<String, MetricsItem> map = new TreeMap<String, MetricsItem>();


	/**
	 * Replaces any existing item for the same path.
	 */
	public MetricsItem addMetricsItem(String path) {
		MetricsItem mi = new MetricsItem(path);
		map.put(path, mi);
		return mi;
	}

	public void clear() {
		map.clear();
	}

	public Set<String> getFiles() {
		return map.keySet();
	}

	/**
	 * An absent name yields a new "unknown" item that is not stored, so changes to it are lost.
	 */
	public MetricsItem getMetricsItem(String fileName) {
		if (map.containsKey(fileName)) {
			return map.get(fileName);
		}
		return new MetricsItem("unknown");
	}

}
