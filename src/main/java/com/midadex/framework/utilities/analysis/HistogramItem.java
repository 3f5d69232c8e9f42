/*
 * Holds one histogram row: the count value, how many times it was seen, and its descriptions.
 * getDescriptionList returns a new array each call.
 */
package com.midadex.framework.utilities.analysis;

import java.util.ArrayList;

public class HistogramItem {
	
	private int _occurance;
	private int _frequency;
	private ArrayList<String> _nameList;
	
	public HistogramItem(int occurance, int frequency, ArrayList<String> nameList) {
		_occurance = occurance;
		_frequency = frequency;
		_nameList = nameList;
	}

	public int getOccurance() {
		return _occurance;
	}

	public int getFrequency() {
		return _frequency;
	}
	public String[] getDescriptionList() {
		return _nameList.toArray(new String[0]);
	}	
}
