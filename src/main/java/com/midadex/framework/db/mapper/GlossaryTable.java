/*
 * Immutable glossary entry for a table whose display name is derived once, at construction, from
 * the description by the shared title-casing rule; all three fields are marked for Gson
 * serialization.
 */
package com.midadex.framework.db.mapper;

import com.google.gson.annotations.Expose;

/**
 * RDB table glossary record
 * 
 */
public class GlossaryTable extends RdbContent {

	@Expose
	private final String tableName;
	@Expose
	private final String description;
	@Expose
	private final String viewName;

	public GlossaryTable(String tableName, String description) {
		this.tableName   = tableName;
		this.description = description;
		this.viewName = getTitleCaseDescription(description);
	}
	
	public String getTableName() {
		return tableName;
	}

	public String getDescription() {
		return description;
	}

	public String getViewName() {
		return viewName;
	}
}
