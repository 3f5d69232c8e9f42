/*
 * Holds the rows of an SQL result loaded from JSON and derives sorted lookup tables from them:
 * buildKeyTables must run before the three table getters, which return null until then, while
 * getMapByKey builds a string view keyed by any chosen column.
 */
package com.midadex.framework.db;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Database input structure to JSON.
 *
 */
public class DbExport {
	
	/**
	 * All LLQBLOCK test cases
	 */
	private SortedMap<Integer, String> mapCases;
	private SortedMap<Integer, Map<String, Object>> mapRecords;

	/**
	 * Distinct transaction name fields
	 */
	private SortedSet<String> setTrxName;

	/**
	 * IBS SQL result
	 */
	@SuppressWarnings("unused")
	@Expose
	List<Map<String,Object>> items;
	
	/**
	 * Each record is indexed by its position in items, so with prefix "ABC" a record holding an
	 * "abc_bez" field maps its index to that field's value; a record without it leaves a gap, e.g.
	 * keys 0 and 2.
	 */
	public void buildKeyTables(String globalPrefex) {
		int count = 0;
		setTrxName  = new TreeSet<String>();
		mapRecords  = new TreeMap<Integer, Map<String, Object>>();
		mapCases    = new TreeMap<Integer, String>();
		for (Map<String, Object> record : items) {
			for(String field : record.keySet()) {
				// Field names, not values, are gathered here, and a trx name field is never also
				// taken as the case field.
				if(field.startsWith(globalPrefex.toLowerCase() + "_trx_name")) {
					setTrxName.add(field);
					continue;
				}
				if(!field.equals(globalPrefex.toLowerCase() + "_bez")) continue; 
				// Case_Map
				String caseName = (String) record.get(field);
				mapCases.put(count, caseName);
				mapRecords.put(count, record);
			}
			count++;
		}
	}

	public SortedSet<String> getSetTrxName() {
		return setTrxName;
	}

	public SortedMap<Integer, String> getMapCases() {
		return mapCases;
	}

	public SortedMap<Integer, Map<String, Object>> getMapRecords() {
		return mapRecords;
	}
	
	public Map<String, Map<String, String>> getMapByKey(String outerElement) {
		Map<String, Map<String, String>> mapContent = new HashMap<String, Map<String, String>>();
		
		for (Map<String,Object> items : items) {
			Object primaryKey = items.get(outerElement);
			Map<String, String> stringify = new HashMap<String, String>();

			Set<String> fieldNames = items.keySet();
			for(String name : fieldNames) {
				stringify.put(name, getString(items.get(name)));
			}
			// Keys are trimmed, and a later record with the same key replaces an earlier one.
			mapContent.put(primaryKey.toString().trim(), stringify);
		}
		return mapContent;
	}

	private String getString(Object value) {
		if(value == null) return null;
		return value.toString().trim();
	}
}
