package com.midadex.framework.container;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class TreeData parses a CSV spreadsheet value  
 * into hierarchical structure.
 *
 */
public class TreeData {
	@Expose
	final TreeItem root = new TreeItem();
	@Expose
	private final Map<Integer, String> mapTitle = new HashMap<>();	// helper for building data content 
	
	/**
	 * Add a column to the (filter) data.
	 * 
	 * @param col
	 * @param key
	 */
	public void addKey(int col, String key) {
		mapTitle.put(col, key);
	}

	public void addValues(List<String> list) {
		TreeItem ti = root;
		for (String item : list) {
			// Each list is a path from the root. Missing nodes are created, so ["A","B","C"] adds
			// A, then B under A, then C under B.
			ti = ti.getTreeItem(item);
		}
	}

	public Integer getDataAsInt(ContextPath path) {
		TreeItem ti = null;
		for (String item: path.getList()) {
			if (ti == null) {
				// The first path element is looked up under the root.
				ti = root.findChild(item);
				if (ti == null) {
					return null;
				}
			} else {
				ti = ti.findChild(item);
				if (ti == null) {
					return null;
				}
				if (ti.getFirstKey() == null) {
					return null;
				}
			}
		}
		// The result is the smallest child key of the last node, in String order, parsed as an
		// int. A non-numeric key throws NumberFormatException.
		if (ti.getFirstKey() == null) {
			return null;
		}
		return Integer.valueOf(ti.getFirstKey());
	}

	/**
	 * Get key value.
	 * 
	 * @param key
	 * @return the child of the root for the key
	 */
	public TreeItem getTreeRoot(String key) {
		return root.findChild(key);
	}
}
