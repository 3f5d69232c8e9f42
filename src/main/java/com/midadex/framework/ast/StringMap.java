/*
 * A string-to-string map, serialized through its exposed field; addEntry replaces any earlier
 * value for a name and getValue gives null for an unknown one.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;

public class StringMap {
	@Expose
	private final Map<String, String> map = new HashMap<String, String>();

	public void addEntry(final String name, final String ioType) {
		map.put(name, ioType);
	}

	public String getValue(final String reference) {
		return map.get(reference);
	}

	public int size() {
		return map.size();
	}

	public boolean containsEntry(final String name) {
		return map.containsKey(name);
	}
}
