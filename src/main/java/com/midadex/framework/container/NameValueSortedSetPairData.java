package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * The class NameValueSortedSetPairData maps each name to a sorted set of values
 * and resolves names to the smallest value registered for them.
 *
 */
public class NameValueSortedSetPairData {
	/**
	 * These placeholders keep brackets as separate terms while bracketed items are resolved. A
	 * name that itself contains these markers comes out as brackets.
	 */
	private static final String _BRACKET_CLOSED_MARKER = "$$C";
	private static final String _BRACKET_OPEN_MARKER = "$$O";
	// ------------------------------------
	@Expose
	private final SortedMap<String, SortedSet<String>> map = new TreeMap<>();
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
		if (!map.containsKey(name)) {
			// The set is sorted in natural String order, so duplicate values collapse and ordering
			// is lexicographic rather than by insertion.
			map.put(name, new TreeSet<String>());
		}
		map.get(name).add(value);
	}

	/**
	 * @param item
	 * @return the first value for the item, bracketed terms resolved one by one
	 */
	public String getBusinessName(String item) {
		if (item.contains("[")) {
			StringBuffer sb = new StringBuffer();
			// Each bracket becomes its own term, so "x [y]" is resolved as "x", "$$O", "y", "$$C"
			// and rejoined without spaces as "x[y]".
			for (String term : StringUtils.normalizeSpace(
					item.replace("[", " " + _BRACKET_OPEN_MARKER + " ").replace("]", " " + _BRACKET_CLOSED_MARKER + " "))
					.trim().split(" ")) {
				sb.append(getBusinessName(term));
			}
			return sb.toString().replace(_BRACKET_OPEN_MARKER, "[").replace(_BRACKET_CLOSED_MARKER, "]");
		} else {
			if (map.containsKey(item)) {
				// This uses the smallest value in String order, e.g. from "b" and "a" it returns
				// "a".
				String original = map.get(item).first();
				return original;
			}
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
	public void addRecord(NameValueSortedSetPairData dd) {
		addAll(dd);
	}

	// =================================================================
	/**
	 * add filter name/value pair entries.
	 * 
	 * @param dd
	 *            the dd
	 */
	public void addAll(NameValueSortedSetPairData dd) {
		if (dd != null) {
			for (String key : dd.map.keySet()) {
				// An existing set is replaced, not merged. The set object is shared with dd, so
				// later additions through either one show in both.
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
	 * @return a copy of the values for the key
	 */
	public List<String> getValues(String key) {
		List<String> result = new ArrayList<>();
		if (map.containsKey(key)) {
			// The copy is in sorted order. An unknown key gives an empty list.
			result.addAll(map.get(key));
		}
		return result;
	}
	// =================================================================
	/**
	 * @param key
	 */
	public void remove(String key) {
		map.remove(key);
	}

	// ------------------------------------
	/**
	 * @param key
	 * @return true, if the key is present
	 */
	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	// ------------------------------------
	/**
	 * @return true, if any entry is present
	 */
	public boolean isPopulated() {
		return !map.isEmpty();
	}
}
