/*
 * Holds the name of one summary column, as built by SummaryContainer.getColumnDiscriptors.
 */
package com.midadex.framework.statics;

public class ColumnDiscriptor {

	private final String _name;

	public ColumnDiscriptor(String name) {
		this._name = name;
	}

	public String getName() {

		return this._name;
	}

}
