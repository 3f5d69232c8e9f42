package com.midadex.framework.vertex.populate;

import com.google.gson.annotations.Expose;
import com.midadex.framework.config.TreeResolverConfig;

import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * TraceAnchorMap describes Trace anchors that has been identified within a source scanner implementation.
 */
public class TraceAnchorMap {
	/**
	 * Sorted keys and values; a repeated value under one key is stored once.
	 */
	@Expose
	private final SortedMap<String, SortedSet<String>> map=  new TreeMap<String, SortedSet<String>>();;  
	
	public void addPair(String name, String value) {
		if (!this.map.containsKey(name))  {
			this.map.put(name, new TreeSet<String>()); 
		}
		this.map.get(name).add(value);
	}
	
	public boolean containsKey(String text) {
		return this.map.containsKey(text);
	}
	
	/**
	 * Returns the stored set itself, or null for an unknown key.
	 */
	public Set<String> getValue(String text) {
		return this.map.get(text);
	}
	
	public int size() {
		return map.size();
	}
	
	/**
	 * Adds the translated business text of every value stored under the key to that key's set.
	 */
	public void applyTranslation(TreeResolverConfig trc, String key) {
		SortedSet<String> sortedSet = this.map.get(key);
		// Translations go into a separate set first; adding to sortedSet while iterating it would
		// throw ConcurrentModificationException.
		SortedSet<String>  sortedSetTranslated = new TreeSet<String>();
		for (String name : sortedSet) {
			sortedSetTranslated.add(trc.getBusinessText(name));
		}
		sortedSet.addAll(sortedSetTranslated);
	}
	
}
