/*
 * Tallies how many times each positive count value is added and keeps the descriptions passed with
 * it. getMap returns one item per distinct value, sorted ascending.
 */
package com.midadex.framework.utilities.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Histogram {

	HashMap<Integer, Integer> _map = new HashMap<Integer, Integer>();
	HashMap<Integer, ArrayList<String>> _mapDescription = new HashMap<Integer, ArrayList<String>>();
	
	private String _name = "";
	
	public Histogram(String name) {
		_name = name;
	}
	
	public Histogram() {
		
	}
	/**
	 * For example, add(3,"a"), add(3,"b") and add(1,"c") leave 3 with frequency 2 and descriptions
	 * [a,b], and 1 with frequency 1. Zero and negative counts are dropped.
	 */
	public void add(int count, String description) {
		// do not track zero's
		if (count > 0) {
			Integer iCount = count;
			Integer counter = _map.get(iCount);
			ArrayList<String> itemDescriptions = _mapDescription.get(iCount);
			if (counter != null) {
				counter++;
			} else {
				counter = 1;
				itemDescriptions = new ArrayList<String>();
			}
			itemDescriptions.add(description);
			_map.put(iCount, counter);
			_mapDescription.put(iCount, itemDescriptions);
		}
	}

	/**
	 * The keys are sorted so items come out in ascending value order regardless of HashMap
	 * iteration order.
	 */
	public HistogramItem[] getMap() {
		HistogramItem[] result = new HistogramItem[_map.size()];
		Integer[] occurances = new Integer[_map.size()];
		int count = 0;
		Iterator<Integer> iter = _map.keySet().iterator();
		while (iter.hasNext()) {
			occurances[count] = iter.next();
					count++;
		}
		Arrays.sort(occurances);
		for (int i = 0; i < occurances.length; i++) {
			Integer iCount = occurances[i];
			result[i] = new HistogramItem(iCount, _map.get(iCount), _mapDescription.get(iCount));
		}
		return result;
	}

	/**
	 * True only for values that were added with a positive count.
	 */
	public boolean hasOccurance(int occurance){
		return _map.get(occurance) != null;
	}
	
	public String getName() {
		return _name;
	}
}
