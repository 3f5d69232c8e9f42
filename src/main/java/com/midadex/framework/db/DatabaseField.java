package com.midadex.framework.db;

import com.midadex.framework.enumeration.DbType;

/**
 * <p>RDB is used to store the definition records of the application variables.</p>
 * 
 * RDB model
 * id of case
 * name of variable
 * datatype of variable
 * position of start (bytes)
 * length (bytes)
 */
public class DatabaseField {

	private final String name;
	private final DbType type;
	private final Integer start;
	private final Integer end_or_size;
	private final Integer index;

	/**
	 * Positional form. index stays null.
	 */
	public DatabaseField(String name, DbType type, Integer start, Integer end) {
		super();
		this.name = name;
		this.type = type;
		this.start = start;
		this.end_or_size = end;
		this.index = null;
	}

	/**
	 * Indexed form. start and end_or_size stay null, so getStart and getEndOrSize throw
	 * NullPointerException when unboxing for fields built here.
	 */
	public DatabaseField(String name, DbType type, Integer index) {
		super();
		this.name  = name;
		this.type  = type;
		this.index = index;
		this.start = null;
		this.end_or_size = null;
	}
	
	public Integer getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public DbType getType() {
		return type;
	}

	public int getStart() {
		return start;
	}


	public int getEndOrSize() {
		return end_or_size;
	}
}
