package com.midadex.framework.container;

import org.w3c.dom.Element;

/**
 * The Class Grid.
 */
public class Grid {
	/** The _grid. */
	private Element[][] _grid = null;
	
	/** The _rows. */
	private int _rows = 0;
	
	/** The _cols. */
	private int _cols = 0;

	/**
	 * Sets the grid dimensions.
	 *
	 * @param rows the rows
	 * @param columns the columns
	 */
	public Grid(int rows, int columns) {
		_rows = rows;
		_cols = columns;
		// The array has one spare row and one spare column. All bounds checks use _rows and _cols,
		// so this class never reads or writes the extra cells.
		_grid = new Element[_rows+1][_cols+1];
		for (int r = 0; r < _rows; ++r) {
			for (int c = 0; c < _cols; ++c) {
				_grid[r][c] = null;
			}
		}
	}

	/**
	 * Sets the cell.
	 *
	 * @param row the row
	 * @param col the col
	 * @param elem the elem
	 */
	public void setCell(int row, int col, Element elem) {
		// Coordinates outside the grid are ignored without error.
		if (	row >= 0 && col >= 0
			&&	row < _rows
			&&	col < _cols
			) {
			Element current = _grid[row][col];
			// An element spanning several cells fills consecutive cells of the row. A left
			// neighbour holding the same element means this cell lies inside a span.
			Element prev = getPrev(_grid, row, col);
			if (current != null) {
				if (current == prev) {
					// --------------------------- 
					// SPAN remove old items
					// --------------------------- 
					int p = col;
					// This clears the span rightwards from col until a different element appears;
					// cells left of col keep it. For example, with a span over columns 1-3,
					// setting column 2 clears columns 2-3 and column 1 keeps the element.
					for (; p < _cols; ++p) {
						if (_grid[row][p] == current) {
							_grid[row][p] = null;
						} else {
							break;
						}
					}
				}
			}
			_grid[row][col] = elem;
		}
	}

	/**
	 * Gets the prev.
	 *
	 * @param grid the grid
	 * @param row the row
	 * @param startCol the col
	 * @return the prev
	 */
	private Element getPrev(Element[][] grid, int row, int startCol) {
		int col = startCol;
		Element result = null;
		if (--col >= 0) {
			result = grid[row][col];
		}
		return result;
	}
	
	/**
	 * Row count.
	 *
	 * @return the int
	 */
	public int rowCount() {
		return _rows;
	}

	/**
	 * Col count.
	 *
	 * @return the int
	 */
	public int colCount() {
		return _cols;
	}

	/**
	 * Gets the cell.
	 *
	 * @param row the row
	 * @param col the col
	 * @return the cell
	 */
	public Element getCell(int row, int col) {
		Element result = null;
		if (	row >= 0 && col >= 0
				&&	row < _rows
				&&	col < _cols
				) {
			result = _grid[row][col];				
			}
		return result;
	}
}
