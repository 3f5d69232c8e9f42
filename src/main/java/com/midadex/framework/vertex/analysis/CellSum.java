/*
 * Pairs a row or column index with a running count, so that sorting by the count still shows which
 * index each entry came from.
 */
package com.midadex.framework.vertex.analysis;

public class CellSum {
	private final int _originalPosition;
	private int _sum;

	public CellSum(int p1) {
		_originalPosition = p1;
	}

	public void increment(int inc) {
		_sum += inc;
	}

	public int getSum() {
		return _sum;
	}

	public int getOriginalPosition() {
		return _originalPosition;
	}
}
