/*
 * A value object holding a name and a row number. Two edges are equal when both fields are equal.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A named edge between two systems, from the given row.
 */
public class SystemEdge {
	@Expose final private String name;
	@Expose final private Object rowNo;

	public SystemEdge(String name, Object rowNo) {
		this.name = name;
		this.rowNo = rowNo;
	}

	@Override
	public int hashCode() {
		// The hash is built from the same two fields that equals compares, so equal edges share a
		// hash code.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(name);
		builder.append(rowNo);
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SystemEdge) {
			SystemEdge item = (SystemEdge) obj;
			// rowNo compares with its own equals, so Integer 3 and Long 3 differ.
			return PropertyUtils.equals(name, item.name) && PropertyUtils.equals(rowNo, item.rowNo);
		}
		// Any other type, including null, is unequal here, because obj cannot be this object.
		return super.equals(obj);
	}
}
