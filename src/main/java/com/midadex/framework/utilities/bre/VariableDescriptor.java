/*
 * Holds a variable name and its index variable names, kept sorted and without duplicates.
 */
package com.midadex.framework.utilities.bre;

import java.util.SortedSet;
import java.util.TreeSet;

public class VariableDescriptor {
	final String name;
	final SortedSet<String> indexVar = new TreeSet<String>();

	public VariableDescriptor(String name) {
		this.name = name;
	}
	public SortedSet<String> getIndexVariables() {
		// Returns a copy, so callers cannot change the stored set.
		return new TreeSet<String>(indexVar);
	}
	public String getName() {
		return name;
	}

	public void addIndex(String item) {
		indexVar.add(item);
	}

}
