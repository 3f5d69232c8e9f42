/*
 * Fixed-size array of LayoutCell addressed by a point's row and column. Slots stay null until set,
 * and a point outside rows by cols throws ArrayIndexOutOfBoundsException. setCell and setEdge
 * return the stored cell; setCellBase returns nothing.
 */
package com.midadex.framework.layout;

public class LayoutGridContainer {

	private final LayoutCell[][] grid;

	public LayoutGridContainer(int rows, int cols) {
		super();
		grid = new LayoutCell[rows][cols];
	}

	public LayoutCell setCell(LayoutPoint point, LayoutCell layoutCell) {
		grid[point.getRow()][point.getCol()] = layoutCell;
		return layoutCell;
	}

	public LayoutCell getCellBase(LayoutPoint point) {
		return grid[point.getRow()][point.getCol()];
	}

	public LayoutCell setEdge(LayoutPoint point, LayoutCell layoutEdge) {
		LayoutCell layoutObject = layoutEdge;
		grid[point.getRow()][point.getCol()] = layoutObject;
		return layoutEdge;

	}

	public void setCellBase(LayoutPoint point, LayoutCell cellBase) {
		grid[point.getRow()][point.getCol()] = cellBase;
	}

}
