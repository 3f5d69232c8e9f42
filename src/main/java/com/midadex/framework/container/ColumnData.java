package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class ColumnData parses a CSV spreadsheet value  
 * into hierarchical structure.
 *
 */
public class ColumnData {
	@Expose
	private final Map<String, List<String>> map = new HashMap<>();
	@Expose
	private final Map<Integer, String> mapTitle = new HashMap<>();
	
	/**
	 * Add a column to the (filter) data.
	 * 
	 * @param col
	 * @param key
	 */
	public void addKey(int col, String key) {
		// Registering a key again replaces its list with an empty one, which drops any values
		// already collected.
		map.put(key, new ArrayList<>());
		mapTitle.put(col, key);
	}
	
	/**
	 * Add a value to the column registered for the given index.
	 * 
	 * @param col
	 * @param value
	 */
	public void addValue(int col, String value) {
		// Values for a column with no registered key are dropped silently.
		String key = mapTitle.get(col);
		if (key != null) {
			map
				.get(key)
				.add(value);
		}
	}
}
