/*
 * Mutable holder for a left and a top base offset plus a filter-writable flag; the constructor
 * takes left before top.
 */
package com.midadex.framework.html;

public class FormParameters {

	private int _topBase = 0;
	private int _leftBase = 0;
	/**
	 * Starts false; only setFilterWritable changes it.
	 */
	private boolean _filterWritable=false;

	public FormParameters(int leftBase, int topBase) {
		super();
		_leftBase = leftBase;
		_topBase = topBase;
	}

	public int getTopBase() {
		return _topBase;
	}

	public int getLeftBase() {
		return _leftBase;
	}

	public void setTopBase(int topBase) {
		_topBase = topBase;
	}
	
	public void setLeftBase(int leftBase) {
		_leftBase = leftBase;
	}

	public boolean isfilterWritable() {
		return _filterWritable;
	}

	public void setFilterWritable(boolean b) {
		_filterWritable=b;
	}
}
