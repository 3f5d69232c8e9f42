/*
 * Shared sorted map from key to NGramAnalysis, filled through addEntry and pruned by
 * removeSingleEnties.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;
import com.midadex.framework.bre.RootWordDictionary;

import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/*****************************************************************************************************************************************************
 * This class holds n-gram data for analysis. 
 */
public class SingletonNGram {

	private static final SingletonNGram _this = new SingletonNGram();

	public static SingletonNGram getInstance() { return _this; }

	private SingletonNGram() { }
	
	@Expose
	private final SortedMap<String, NGramAnalysis> map = new TreeMap<String, NGramAnalysis>();

	public SortedMap<String, NGramAnalysis> getMap() { return map; }
	
	public void addEntry(String key, String value, String fileName, RootWordDictionary rwd)
	{
				
		if (!map.containsKey(key)) { map.put(key, new NGramAnalysis()); }
		map.get(key).addEntry(value, fileName, rwd);
	}
	
	public NGramAnalysis getAnalysis(String key)
	{
		// Creates an empty analysis when the key is new, so even a plain lookup adds an entry.
		if (!map.containsKey(key)) { map.put(key, new NGramAnalysis()); }
		return map.get(key);
	}
	
	public void removeSingleEnties() {
		
		// Keys are gathered first and removed afterwards, because removing from the TreeMap while
		// iterating its key set would make the iterator fail.
		Set<String> dropList = new HashSet<String>();
		
		for (String key : map.keySet()) {
			// Drops keys whose analysis saw exactly one distinct trimmed term, such as "CUST-ID"
			// added from three files. Empty analyses made by getAnalysis have size 0 and stay.
			if ( map.get(key).getTerms().size() == 1 ) { dropList.add(key); }
		}
		
		for (String key : dropList ) { map.remove(key); }
	}	
}
