/*
 * Process-wide singleton that keeps one FrequencyAnalysisItem per key in a TreeMap, so keys come
 * back in natural string order. Entries are only added or replaced, never removed.
 */
package com.midadex.framework.analysis;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class FrequencyAnalysis {
    // Singelton Instance
    private final static FrequencyAnalysis _this = new FrequencyAnalysis( );
    
    private final SortedMap<String,FrequencyAnalysisItem> map = new TreeMap<String,FrequencyAnalysisItem>();
    
    /**
     * Factory 
     * @return FrequencyAnalysis Singelton
     */
    public static FrequencyAnalysis getInstance( ) {
    return _this;
    }
    
    /**
     * Construct instance
     * 
     */
    private FrequencyAnalysis(  ) {
    }

    /**
     * Replaces any earlier entry for the same key rather than accumulating counts.
     */
    public void addEntry(String key, int value, int total) { 
        map.put(key,new FrequencyAnalysisItem(value,total));
    };
    
    /**
     * Returns the map's live key view in sorted order, not a copy.
     */
    public Set<String> getKeySet() {
        return map.keySet();
    }
    
    /**
     * Returns null for a key that was never added.
     */
    public FrequencyAnalysisItem getFrequency(String key){
        return map.get(key);
    }
}
