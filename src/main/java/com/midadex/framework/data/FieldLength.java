/*
 * Pairs a byte length with a data length that callers sum field by field through increment.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;

public class FieldLength {
	@Expose
	private Integer byteLength;

	@Expose
	private Integer dataLength;

	public FieldLength(final Integer byteLength, final Integer dataLength) {
		this.byteLength = byteLength;
		this.dataLength = dataLength;
	}

	public Integer getByteLength() {
		return byteLength;
	}

	public Integer getDataLength() {
		return dataLength;
	}

	/**
	 * Adds both lengths of the argument in place; each Integer is unboxed, so no length on either
	 * side may be null.
	 */
	public void increment(final FieldLength fieldLength) {
		byteLength += fieldLength.getByteLength();
		dataLength += fieldLength.getDataLength();
	}
}
