/*
 * Wraps one data path and its column-indexed statistics as handed over by SummaryContainer.
 */
package com.midadex.framework.statics;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SummaryRow {

	private final String _name;
	
	private final ConcurrentHashMap<Integer, ImprovementStatistic> _items;

	public SummaryRow(String name, ConcurrentHashMap<Integer, ImprovementStatistic> items) {
		
		this._name = name;
		
		this._items = items;
	}

	/**
	 * Turns the sparse index map into an array sized by the largest index plus one, with null
	 * where a column has no statistic, e.g. keys 0 and 2 give [s0, null, s2].
	 */
	public ImprovementStatistic[] getImprovementStatistic() {
		
		Vector<ImprovementStatistic> list = new Vector<ImprovementStatistic>();
		
		int count = 0;
		for (Integer key : _items.keySet())
		{
			count = Math.max(count, key + 1);
		}
		
		for (int i = 0; i < count; i++) 
		{
			list.add(i, _items.get(i));
		}
		return list.toArray(new ImprovementStatistic[0]);
	}

	public String getDataPath() {
	
		return this._name;
	}

}
