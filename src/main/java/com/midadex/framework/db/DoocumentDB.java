/*
 * Process-wide singleton that keeps DbExport objects and text maps under string keys in concurrent
 * maps; insert builds the export's key tables with the table name as prefix before storing it, so
 * readers get a prepared export.
 */
package com.midadex.framework.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Document database contains the order key records of RDB.
 * 
 */
public class DoocumentDB {
	
	private static final DoocumentDB _this = new DoocumentDB();
	
	private final ConcurrentHashMap<String,DbExport> map = new ConcurrentHashMap<String,DbExport>();
	private final ConcurrentHashMap<String,Map<String,String>> mapText = new ConcurrentHashMap<String,Map<String,String>>();

	private DoocumentDB() {}
	
	public static DoocumentDB getInstance() {
		return _this;
	}

	public void insert(String tableName, DbExport dbExport) {

		dbExport.buildKeyTables(tableName);

		// A second insert under the same table name replaces the first.
		map.put(tableName, dbExport);
	}
	
	public DbExport getDoocumentDB(String tableName) {
		return map.get(tableName);
	}

	public void insertMap(String type, Map<String,String> textMap) {
		mapText.put(type, textMap);
	}

	public Map<String, String> getTextMap(String type) {
		return mapText.get(type);
	}
}
