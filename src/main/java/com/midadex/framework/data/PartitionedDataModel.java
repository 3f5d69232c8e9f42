/*
 * Maps a variable name to a list of strings; adding a name again replaces its earlier list, and
 * getEntry returns null for an unknown name.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartitionedDataModel {
	@Expose
	final Map<String, List<String>> map = new HashMap<>();

	public void addEntry(final String varName, final List<String> list) {
		map.put(varName, list);
	}

	public List<String> getEntry(final String name) {
		return map.get(name);
	}
}
