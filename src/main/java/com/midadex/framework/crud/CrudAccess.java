/*
 * Holds one operation's table and component pairs, indexed both ways in sorted maps, so either
 * side can be listed alphabetically. addAccess writes each pair into both maps.
 */
package com.midadex.framework.crud;

import com.midadex.framework.utilities.SetUtils;

import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class CrudAccess {
	private final SortedMap<String, SortedSet<String>> tableByComponent = new TreeMap<String, SortedSet<String>>();

	private final SortedMap<String, SortedSet<String>> componentByTable = new TreeMap<String, SortedSet<String>>();

	/**
	 * An empty dependent set stores nothing, not even an empty entry for the table, so the getters
	 * later find no key for that table.
	 */
	public void addAccess(String tableName, Set<String> dependent) {
		for (String dep : dependent) {
			if (!tableByComponent.containsKey(dep)) {
				tableByComponent.put(dep, new TreeSet<String>());
			}
			if (!componentByTable.containsKey(tableName)) {
				componentByTable.put(tableName, new TreeSet<String>());
			}
			tableByComponent.get(dep).add(tableName);
			componentByTable.get(tableName).add(dep);
		}
	}

	/**
	 * A name with no key makes the map return null, and that null goes to SetUtils.getNonNullSet
	 * instead of a set.
	 */
	public SortedSet<String> getComponentNames(String tableName) {
		return SetUtils.getNonNullSet(componentByTable.get(tableName));
	}

	public SortedSet<String> getTableNames(String componentName) {
		return SetUtils.getNonNullSet(tableByComponent.get(componentName));
	}
}
