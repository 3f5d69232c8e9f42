/*
 * Indexes glossary entries in name-sorted maps: tables by name, and fields both in a per-table
 * list and under the qualified name "table.field"; all three maps are marked for Gson
 * serialization.
 */
package com.midadex.framework.db.mapper;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Collected RDB table and field information
 * 
 */
public class RdbGlossary {

	@Expose
	private final SortedMap<String, GlossaryTable> mapTables = new TreeMap<String, GlossaryTable>();
	
	@Expose
	private final SortedMap<String, List<GlossaryVariable>> mapFields = new TreeMap<String, List<GlossaryVariable>>();

	@Expose
	private final SortedMap<String, GlossaryVariable> mapQualifiedFields = new TreeMap<String, GlossaryVariable>();
	

	public void addField(String tableName, String fieldName, String description) {
		final String  qualifiedFieldName = tableName + "." + fieldName;
		if(!mapFields.containsKey(tableName)) {
			 mapFields.put(tableName, new ArrayList<GlossaryVariable>());
		}
		GlossaryVariable variable = new GlossaryVariable(tableName, fieldName, description);
		mapFields.get(tableName).add(variable);
		// Adding the same field twice puts both entries in the table's list, while the qualified
		// map keeps only the latest.
		mapQualifiedFields.put(qualifiedFieldName, variable);
	}

	public void addTable(String tableName, String description) {
		mapTables.put(tableName, new GlossaryTable(tableName, description));
	}

	public String getTablTitleCaseDescription(String tableName) {
		if(mapTables.containsKey(tableName)) {
			return mapTables.get(tableName).getViewName();
		} else {
			// An unknown table yields an empty string rather than null.
			return "";
		}
	}

	public GlossaryVariable getQualifiedFieldName(String key) {
		return mapQualifiedFields.get(key);
	}
}
