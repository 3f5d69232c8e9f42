/*
 * A flattened data item with a fixed name, byte length, data length and level, plus a start
 * position that can be set later. An unset start position reads as 0.
 */
package com.midadex.framework.data;

import com.google.gson.annotations.Expose;

public class DataElement {

	@Expose
	private final String name;
	@Expose
	private final Integer byteLength;
	@Expose
	private final Integer dataLength;
	@Expose
	private final Integer level;
	@Expose
	private Integer startPosition;

	public DataElement(String name, FieldLength dataLength, Integer level) {
		super();
		this.name = name;
		// Both lengths are copied from the FieldLength argument.
		this.dataLength = dataLength.getDataLength();
		this.byteLength = dataLength.getByteLength();
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public Integer getByteLength() {
		return byteLength;
	}

	public Integer getDataLength() {
		return dataLength;
	}

	public Integer getLevel() {
		return level;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public Integer getStartPosition() {
		// Null means not yet positioned and is reported as 0.
		if (startPosition == null) {
			return 0;
		} else {
			return startPosition;
		}
	}

	public void setStartPosition(Integer startPosition) {
		// Passing null here resets the position to unset.
		this.startPosition = startPosition;
	}

}
