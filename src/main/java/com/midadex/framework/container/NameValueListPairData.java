package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * The class NameValueListPairData maps each name to a list of values
 * and resolves names to the first value registered for them.
 *
 */
public class NameValueListPairData {
	/**
	 * These placeholders keep brackets as separate terms while bracketed items are resolved. A
	 * name that itself contains these markers comes out as brackets.
	 */
	private static final String _BRACKET_CLOSED_MARKER = "$$C";
	private static final String _BRACKET_OPEN_MARKER = "$$O";
	// ------------------------------------
	@Expose
	private final SortedMap<String, List<String>> map = new TreeMap<>();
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
		// One trailing dot is stripped, e.g. "Account no." is stored as "Account no". A null value
		// throws here.
		if (value.endsWith(".")) {
			value = StringUtils.substringBeforeLast(value, ".");
		}
		if (!map.containsKey(name)) {
			map.put(name, new ArrayList<>());
		}
		// Duplicate values are kept, in insertion order.
		map.get(name).add(value);
	}

	/**
	 * @param item
	 * @return the first value for the item, bracketed terms resolved one by one
	 */
	public String getBusinessName(String item) {
		if (item.contains("[")) {
			StringBuffer sb = new StringBuffer();
			// Each bracket becomes its own term, so "x [y]" splits into "x", "$$O", "y", "$$C" and
			// each term is looked up alone. The terms are joined without spaces, so the result
			// reads "x[y]".
			for (String term : StringUtils.normalizeSpace(
					item.replace("[", " " + _BRACKET_OPEN_MARKER + " ").replace("]", " " + _BRACKET_CLOSED_MARKER + " "))
					.trim().split(" ")) {
				sb.append(getBusinessName(term));
			}
			return sb.toString().replace(_BRACKET_OPEN_MARKER, "[").replace(_BRACKET_CLOSED_MARKER, "]");
		} else {
			if (map.containsKey(item)) {
				// Only the first value registered for the name is used.
				String original = map.get(item).get(0);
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
	public void addRecord(NameValueListPairData dd) {
		addAll(dd);
	}

	// =================================================================
	/**
	 * add filter name/value pair entries.
	 * 
	 * @param dd
	 *            the dd
	 */
	public void addAll(NameValueListPairData dd) {
		if (dd != null) {
			for (String key : dd.map.keySet()) {
				// An existing list for the same name is replaced, not merged. The list object is
				// shared with dd afterwards.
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
		// This is a live view of the names, sorted in String order.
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
