package com.midadex.framework.db.mapper;

import java.util.HashMap;

import javax.management.InvalidApplicationException;

/** 
 * This Mapper is build from the Bindings of variables and DB records.
 *
 */
public class DBMapper {

    /**
     * maps variable name to column name
     */
    private HashMap<String, String> _mapName2Column = new HashMap<String, String>();
    /**
     * maps column name to variable name
     */
	private HashMap<String, String> _mapColumn2Name = new HashMap<String, String>();
    /**
     * maps column name to column type
     */
	private HashMap<String, String> _mapColumn2Type = new HashMap<String, String>();
    /**
     * list of available variables
     */
	private String[] _variableNames = null;  
    /**
     * list of available columns
     */
	private String[] _columnNames = null;  
	
    /**
     * list of available column types
     */
	private String[] _columnTypes = null;
	
	private String _tableName = null;

	private String _tablePrefix = null;

	private String[] _sql = null;

	private String[] _variableTypes = null;
	
	/**
	 * constructor from a mapper set; the name, column and type lists must have the same length
	 */
	public DBMapper(MapperSet mapperSet) throws InvalidApplicationException {
		_variableNames = mapperSet.getVariableNames();
		_variableTypes = mapperSet.getVariableTypes();
		_columnNames   = mapperSet.getColumnNames();
		_columnTypes   = mapperSet.getColumnTypes();
		_tableName     = mapperSet.getTableName();
		_tablePrefix = mapperSet.getTablePrefix();
		// The arrays are kept as passed in, so later changes to them through the MapperSet show up
		// here.
		_sql = mapperSet.getResponseSQL();
		
		// Variable names, column names and column types must be equal in length. _variableTypes is
		// not part of this check.
		if(_variableNames.length != _columnNames.length || _columnNames.length != _columnTypes.length) {
			throw new InvalidApplicationException(this);
		}  else {
			// With duplicate names, the later entry wins in the maps while the arrays keep both.
			// Index lookups and name lookups can then disagree.
			for (int l_index = 0; l_index < _variableNames.length; l_index++) {
				_mapName2Column.put(_variableNames[l_index], _columnNames[l_index]);
				_mapColumn2Name.put(_columnNames[l_index], _variableNames[l_index]);
				_mapColumn2Type.put(_columnNames[l_index], _columnTypes[l_index]);
			}
		}
		
	}

	/**
	 * Equals the variable count once construction succeeds. Valid indexes for the getters below
	 * are 0 to size()-1.
	 */
	public int size() {
		return _columnNames.length;
	}
	
	public String getColumnName(int index) {
		return _columnNames[index];
	}

	public String getColumnTypes(int index) {
		return _columnTypes[index];
	}

	public String getVariableTypes(int index) {
		return _variableTypes[index];
	}
	

	public String getVariableNames(int index) {
		return _variableNames[index];
	}

	public String getTableName() {
		return _tableName;
	}
	
	/**
	 * Returns null for a column that has no mapping.
	 */
	public String getVariableFromColumnName(String name) {

		return _mapColumn2Name.get(name);
	}

	public String getTablePrefix() {
		return _tablePrefix;
	}

	public String[] getSQL() {
		return _sql;
	}
	
}
