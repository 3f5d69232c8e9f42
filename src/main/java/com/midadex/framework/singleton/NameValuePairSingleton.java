/*
 * Shared name-to-value string map kept sorted by name and marked for Gson serialization.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/*****************************************************************************************************************************************************
 * This class holds parameters as a simple name-value map.
 */
public class NameValuePairSingleton {

	private static final NameValuePairSingleton _this = new NameValuePairSingleton();

	public static NameValuePairSingleton getInstance() {
		return _this;
	}

	@Expose
	final SortedMap<String, String> map = new TreeMap<String, String>();

	public void addNvp(String name, String value) {
		// A repeated name replaces the earlier value.
		map.put(name, value);
	}

	public Set<String> getNames() {
		return map.keySet();
	}

	public String getValue(String name) {
		// Returns null both for an absent name and for a name stored with null; containsKey tells
		// the two apart.
		return map.get(name);
	}

	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	/**
	 * getNames and this method both return live views, so a caller's edits change the shared
	 * state.
	 */
	public SortedMap<String, String> getMap() {
		return this.map;
	}
}
