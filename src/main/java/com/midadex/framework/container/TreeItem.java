package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The class TreeItem parses a CSV spreadsheet  
 * into hierarchical structure.
 * 
 *
 */
public class TreeItem {
	// ------------------------------------
	// tree structure
	@Expose
	final SortedMap<String, TreeItem> map = new TreeMap<>();
	
	/**
	 * find child.
	 *
	 * @param item
	 * @return TreeItem
	 */
	public TreeItem findChild(String item) {
		if (map.containsKey(item)) {
			return map.get(item);
		}
		return null;
	}

	/**
	 * Get the child for the item, creating it if missing.
	 * 
	 * @param item
	 */
	public TreeItem getTreeItem(String item) {
		// This creates and attaches an empty child when one is missing, so lookups through here
		// grow the tree. Use findChild to look up without changes.
		if (map.containsKey(item)) {
			return map.get(item);
		} else {
			TreeItem ti = new TreeItem();
			map.put(item, ti);
			return ti;
		}
	}
	
	public String getFirstKey() {
		if (map.isEmpty()) {
			return null;
		}
		// This returns the smallest key in String order, e.g. "10" comes before "9".
		return map.keySet().iterator().next();
	}
	
	/**
	 * @return the child keys
	 */
	public Set<String> keySet() {
		return map.keySet();
	}
}
