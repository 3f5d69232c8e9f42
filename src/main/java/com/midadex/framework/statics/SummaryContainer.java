/*
 * Collects ImprovementStatistic objects into a table, with one shared container per class key:
 * each statistic's name becomes a column and its data path a row. Column names keep the order in
 * which they were first added, while getSummaryRows sorts rows by data path. add may be called
 * from several threads; the name and path lists are guarded by locking on each list, and the cells
 * sit in concurrent maps.
 */
package com.midadex.framework.statics;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class SummaryContainer {
	
	/**
	 * Static, so one container per class key is shared by every caller, and entries are never
	 * removed.
	 */
	private final static ConcurrentHashMap<Class<?>, SummaryContainer> 
	_map = new ConcurrentHashMap<Class<?>, SummaryContainer>();
	private final Vector<String> _columnNames = new Vector<String>();
	private final Vector<String> _rowNames = new Vector<String>();
	/**
	 * The outer key is the data path; the inner key is the column index taken from _columnNames.
	 */
	private final ConcurrentHashMap<String, ConcurrentHashMap<Integer, ImprovementStatistic>> 
	_mapStats = new ConcurrentHashMap<String, ConcurrentHashMap<Integer, ImprovementStatistic>>();

	public static SummaryContainer getInstance(Class<?> clazz) {

		SummaryContainer instance = _map.get(clazz);

		if (instance == null) {

			instance = new SummaryContainer();

			// If another thread stored a container first, putIfAbsent returns it and that one is
			// used, so each class key maps to one instance.
			SummaryContainer existing = _map.putIfAbsent(clazz, instance);
			if (existing != null) {
				instance = existing;
			}
		}

		return instance;
	}

	public void add(ImprovementStatistic processor) {
		String name = processor.getName();		
		synchronized (_columnNames) {
		if (!_columnNames.contains(name)) 
		{
			_columnNames.add(name);
		}
		}
		String dataPath = processor.getDataPath();
		// Check and add happen under the lock so a data path gets exactly one inner map; otherwise
		// two threads could each create one, and a statistic stored in the replaced map would be
		// lost.
		synchronized (_rowNames) {
		if (!_rowNames.contains(dataPath)) 
		{
			_rowNames.add(dataPath);
			ConcurrentHashMap<Integer, ImprovementStatistic> columns = new ConcurrentHashMap<Integer, ImprovementStatistic>();
			_mapStats.put(dataPath, columns);
		}
		}
		int indexRow = _columnNames.indexOf(dataPath);
		// The column index is the name's position in first-added order, e.g. names A then B give 0
		// and 1; a second statistic with the same name and path replaces the first.
		int indexColumn = _columnNames.indexOf(name);
		ConcurrentHashMap<Integer, ImprovementStatistic> columns = _mapStats.get(dataPath);
		columns.put(indexColumn, processor);
	}

	public SummaryRow[] getSummaryRows() {
		Vector<SummaryRow> list = new Vector<SummaryRow>();
		// Takes a snapshot of the row names and sorts them alphabetically; the rows still share
		// the live inner maps, so later adds show up in them.
		String names[] = _rowNames.toArray(new String[0]);
		Arrays.sort(names);
		for (String name : names) 
		{
			ConcurrentHashMap<Integer, ImprovementStatistic> items = _mapStats.get(name);
			list.add(new SummaryRow(name, items));
		}
		return list.toArray(new SummaryRow[0]);
	}

	public ColumnDiscriptor[] getColumnDiscriptors() {
		Vector<ColumnDiscriptor> list = new Vector<ColumnDiscriptor>();
		for( String name : _columnNames ) 
		{
			list.add(new ColumnDiscriptor(name));
		}
		return list.toArray(new ColumnDiscriptor[0]);
	}

}
