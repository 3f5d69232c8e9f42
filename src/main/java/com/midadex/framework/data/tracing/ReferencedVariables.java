/*
 * Collects variable names with their data structure type, sorted by name, and drops any name that
 * contains "ERROR" or was registered as an exclusion; exclusions only affect later puts, since
 * names already stored are not removed.
 */
package com.midadex.framework.data.tracing;

import com.midadex.framework.enumeration.DatatStructureType;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The variables referenced in an executable element.
 *
 */
public class ReferencedVariables {

	private final Set<String> nameExclusion = new HashSet<String>();
	private SortedMap<String, DatatStructureType> variables = new TreeMap<String, DatatStructureType>();

	public void put(String name, DatatStructureType dataStructure) {
		if(isSuppressed(name)) return;
		
		this.variables.put(name, dataStructure);
	}
	
	public boolean isSuppressed(String name) {
		if(name.contains("ERROR")) return true;
		if(this.nameExclusion.contains(name)) return true;
		return false;
	}
	
	public boolean isEmpty() {
		return this.variables.isEmpty();
	}
	
	public Set<String> keySet() {
		return this.variables.keySet();
	}
	
	public boolean containsKey(String name) {
		// Suppressed names report as present, so a caller that checks before adding treats them as
		// already known.
		if(isSuppressed(name)) return true;

		return this.variables.containsKey(name);
	}

	public void addNameExclusion(Set<String> exclusionSet) {
		nameExclusion.addAll(exclusionSet);
	}
}
