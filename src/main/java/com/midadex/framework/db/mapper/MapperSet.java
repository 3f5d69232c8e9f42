/*
 * Mutable holder filled through setters and read by DBMapper, which requires the variable name,
 * column name and column type arrays to have the same length and pairs them by index. Setters keep
 * the given arrays themselves, so later changes to such an array show through here.
 */
package com.midadex.framework.db.mapper;

/**
 * The mapping between the DB table fields and the Variables is available.
 */
public class MapperSet {

	/**
	 * list of available variables
	 */
	private String[] _variableNames;  
	/**
	 * Not part of that length check, yet DBMapper reads it by the same index as the names.
	 */
	private String[]   _variableTypes;
	
    /**
     * list of available columns
     */
	private String[] _columnNames;

    /**
     * list of available column types
     */
	private String[] _columnTypes;


	private String _moduleName;
	private String _tableName = null;
	private String _tablePrefix;
	/**
	 * Passed to DBMapper unchanged and returned by its getSQL.
	 */
	private String[] _responseSQL = null;

	public String[] getVariableNames() {
		return _variableNames;
	}

	public String[] getColumnNames() {
		return _columnNames;
	}

	public String[] getColumnTypes() {
		return _columnTypes;
	}


	public String[] getVariableTypes() {
		return _variableTypes;
	}


	public String getModuleName() {
		return _moduleName;
	}
	
	public void setColumnNames(String[] names) {
		_columnNames = names;
	}

	public void setVariableTypes(String[] types) {
		_variableTypes = types;
	}
	
	public void setColumnTypes(String[] types) {
		_columnTypes = types;
	}


	public void setModuleName(String name) {
		_moduleName = name;
	}

	public void setVariableNames(String[] names) {
		_variableNames = names;
	}
	
	public void setTableName(String name) {
		_tableName = name;
	}

	public String getTablePrefix() {
		return _tablePrefix;
	}

	public String getTableName() {
		return _tableName;
	}

	public void setTablePrefix(String prefix) {
		_tablePrefix = prefix;
	}
	
	public void setResponseSQL(String[] requestSQL) {
		_responseSQL = requestSQL;
	}

	public String[] getResponseSQL() {
		return _responseSQL;
	}
}
