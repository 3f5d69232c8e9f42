package com.midadex.framework.bre;

/**
 * The table that an indexed field addresses, and the index field's name.
 */
public class TableIndex {

	private final String tableName;
	private final String indexName;

	public TableIndex(final String tableName, final String indexName) {
		this.tableName = tableName;
		this.indexName = indexName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getIndexName() {
		return indexName;
	}
}
