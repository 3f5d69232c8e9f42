/*
 * Holds a table's declared size and its cells for Gson output. Each addCell call builds a cell at
 * the given position, appends it in call order and returns it for the caller to fill.
 */
package com.midadex.framework.mining;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class StructuredTable 
{
	private @Expose int rows;
	private @Expose int cols;
	private final @Expose List<StructuredTableCell> cells= new ArrayList<StructuredTableCell>();
	public StructuredTable(int rows, int cols)
	{
		this.rows= rows;
		this.cols=cols;
	}
	
	/**
	 * Neither row nor col is checked against rows and cols, and a repeated position adds a second
	 * cell.
	 */
	public StructuredTableCell addCell(int row,int col)
	{
		StructuredTableCell structuredTableCell= new StructuredTableCell(row, col);
		this.cells.add(structuredTableCell);
		return structuredTableCell;
	}

	/**
	 * @return the rows
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * @return the cols
	 */
	public int getCols() {
		return cols;
	}

	/**
	 * @return the Cells
	 */
	public List<StructuredTableCell> getCells() {
		return cells;
	}

}
