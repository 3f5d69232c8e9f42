/*
 * Immutable glossary entry for one field of a table, keeping the raw description and a display
 * name derived from it at construction by the inherited title-casing rule; all four fields are
 * marked for Gson serialization.
 */
package com.midadex.framework.db.mapper;

import com.google.gson.annotations.Expose;

/**
 * RDB fields glossary record
 * 
 */
public class GlossaryVariable extends RdbContent {

	@Expose
	private final String tableName;
	@Expose
	private final String fieldName;
	@Expose
	private final String description;
	@Expose
	private final String viewName;
	
	public GlossaryVariable(String tableName, String fieldName, String description) {
		this.tableName   = tableName;
		this.fieldName   = fieldName;
		this.description = description;
		this.viewName    = getTitleCaseDescription(description);
	}

	public String getTableName() {
		return tableName;
	}

	public String getFieldName() {
		return fieldName;
	}


	public String getDescription() {
		return description;
	}

	public String getViewName() {
		return viewName;
	}
}
