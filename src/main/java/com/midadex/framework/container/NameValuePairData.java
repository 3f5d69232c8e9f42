package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * The class NameValuePairData maps each name to a single value
 * and resolves names to their value.
 *
 */
public class NameValuePairData {
	@Expose
	private final SortedMap<String, String> map = new TreeMap<>();
	@Expose
	private final Map<Integer, String> mapTitle = new HashMap<>();
	

	/**
	 * Add a column to the (filter) data.
	 * 
	 * @param col
	 * @param key
	 */
	public void addKey(int col, String key) {
		mapTitle.put(col, key);
	}

	/**
	 * add new name/value pair entries.
	 * 
	 * @param name
	 *            the name
	 * @param value
	 *            the value
	 */
	public void addNameValuePair(String name, String value) {
		// One trailing dot is stripped, e.g. "a.b." is stored as "a.b". A null value throws here.
		if (value.endsWith(".")) {
			value = StringUtils.substringBeforeLast(value, ".");
		}
		// A later value for the same name overwrites the earlier one.
		map.put(name, value);
	}

	/**
	 * @param item
	 * @return the value for the item, or the item itself
	 */
	public String getBusinessName(String item) {
		// There is no bracket splitting here, unlike the list variant; the whole item is looked up
		// as one key.
		if (map.containsKey(item)) {
			return map.get(item);
		}
		return item;
	}

	// =================================================================
	/**
	 * add filter name/value pair entry.
	 * 
	 * @param dd
	 *            the dd
	 */
	public void addRecord(NameValuePairData dd) {
		addAll(dd);
	}

	// =================================================================
	/**
	 * add filter name/value pair entries.
	 * 
	 * @param dd
	 *            the dd
	 */
	public void addAll(NameValuePairData dd) {
		if (dd != null) {
			for (String key : dd.map.keySet()) {
				// Entries from dd override existing entries with the same name.
				map.put(key, dd.map.get(key));
			}
		}
	}

	// ------------------------------------
	/**
	 * @return the number of names
	 */
	public int size() {
		return map.size();
	}

	// =================================================================
	/**
	 * get Keys.
	 * 
	 * @return the keys
	 */
	public Set<String> getKeys() {
		return map.keySet();
	}

	// ------------------------------------
	/**
	 * @param key
	 * @return the value for the key
	 */
	public String getValue(String key) {
		// This returns null for an unknown name, whereas getBusinessName returns the name itself.
		return map.get(key);
	}
	// =================================================================
	/**
	 * @param key
	 */
	public void remove(String key) {
		map.remove(key);
	}

}
