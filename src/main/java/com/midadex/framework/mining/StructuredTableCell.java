package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

/**
 * A cell of a slide table, at its row and column.
 */
public class StructuredTableCell {
	private final @Expose int row;
	private final @Expose int col;

	public StructuredTableCell(int row, int col) {
		this.row = row;
		this.col = col;
	}
}
