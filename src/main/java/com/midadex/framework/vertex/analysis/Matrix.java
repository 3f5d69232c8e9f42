/*
 * Holds an integer grid of rows by columns and counts the non-zero cells in each row and column.
 * It can write the grid as an HTML table with rows and columns reordered by those counts. Sorting
 * fills a CellSum list for each axis and orders it with one shared comparator, which reads the
 * most recent sort type. The getOriginalPosition methods map a sorted position back to a grid
 * index, and return the position unchanged until a sort has filled the list. showMatrix sorts both
 * axes ascending before it writes anything.
 */
package com.midadex.framework.vertex.analysis;

import com.midadex.framework.enumeration.MatrixSortType;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.environment.ClientSettings;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class Matrix {
	final int[][] _matrix;
	private final int _size1;
	private final int _size2;
	private final Vector<CellSum> _listP1;
	private final Vector<CellSum> _listP2;

	public Matrix(int size1, int size2) {
		_size1 = size1;
		_size2 = size2;
		_matrix = new int[size1][size2];
		_listP1 = new Vector<>();
		_listP2 = new Vector<>();
	}

	public int getSize1() {
		return _size1;
	}

	public int getSize2() {
		return _size2;
	}

	public int getCell(int p1, int p2) {
		return _matrix[p1][p2];
	}

	/**
	 * Sets the cell to 1, overwriting any count built up by incrementCell.
	 */
	public void setCell(int p1, int p2) {
		_matrix[p1][p2] = 1;
	}

	/**
	 * Reads _type at compare time, so it follows whichever sort type the last sortP1 or sortP2
	 * call set. Any other type makes every pair compare equal, and because Collections.sort is
	 * stable the grid order then stays. The counts are non-negative and no larger than the grid
	 * size, so the subtraction cannot overflow.
	 */
	Comparator<CellSum> comparator = new Comparator<CellSum>() {
		@Override
		public int compare(CellSum o1, CellSum o2) {
			int result = 0;
			if (_type == MatrixSortType.ASCENDING_SUM) {
				result = o1.getSum() - o2.getSum();
			} else if (_type == MatrixSortType.DESCENDING_SUM) {
				result = o2.getSum() - o1.getSum();
			}
			;
			return result;
		}
	};

	private MatrixSortType _type;

	public void sortP1(MatrixSortType type) {
		_type = type;
		_listP1.clear();

		for (int p1 = 0; p1 < _size1; p1++) {
			CellSum cellSum = getSumP1(p1);
			// The list was just cleared, so inserting at index p1 is the same as appending; before
			// sorting, index p1 holds row p1.
			_listP1.add(p1, cellSum);
		} // for

		Collections.sort(_listP1, comparator);
	}

	public void sortP2(MatrixSortType type) {
		_type = type;
		_listP2.clear();

		for (int p2 = 0; p2 < _size2; p2++) {
			CellSum cellSum = getSumP2(p2);
			_listP2.add(p2, cellSum);
		} // for
		Collections.sort(_listP2, comparator);
	}

	/**
	 * Counts non-zero cells, not their values: a row {0,3,1} gives 2.
	 */
	public CellSum getSumP1(int p1) {
		CellSum result = new CellSum(p1);
		for (int p2 = 0; p2 < _size2; p2++) {
			if (_matrix[p1][p2] != 0) {
				result.increment(1);
			}
			;
		}
		return result;
	}

	public CellSum getSumP2(int p2) {
		CellSum result = new CellSum(p2);

		for (int p1 = 0; p1 < _size1; p1++) {
			if (_matrix[p1][p2] != 0) {
				result.increment(1);
			}
			;
		}
		return result;
	}

	/**
	 * Example: after sortP1 ascending with row counts {2,0,1}, the sorted order is rows 1, 2, 0.
	 * Position 0 returns 1, position 1 returns 2 and position 2 returns 0.
	 */
	public int getOriginalPositionP1(int pos) {
		int result = pos;

		if (pos < _listP1.size()) {
			CellSum cellSum = _listP1.get(pos);
			if (cellSum != null) {
				result = cellSum.getOriginalPosition();
			}
		}

		return result;
	}

	public int getOriginalPositionP2(int pos) {
		int result = pos;

		if (pos < _listP2.size()) {
			CellSum cellSum = _listP2.get(pos);
			if (cellSum != null) {
				result = cellSum.getOriginalPosition();
			}
		}

		return result;
	}

	/**
	 * p1List and p2List must be indexed by grid row and column. Each row ends with its count and
	 * its grid index, and a final row lists the column counts.
	 */
	public void showMatrix(Vector<Vertex> p1List, Vector<Vertex> p2List, PrintWriter out) {
		sortP1(MatrixSortType.ASCENDING_SUM);
		sortP2(MatrixSortType.ASCENDING_SUM);

		int size1 = getSize1();
		int size2 = getSize2();

		out.println("<html>");
		out.println("<head>");
		out.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
		out.println("</head>");
		out.println("<table border='1'>");
		out.print("<tr>");

		out.print("<th>Name</th>");

		for (int pos2 = 0; pos2 < size2; pos2++) {
			int p2 = getOriginalPositionP2(pos2);
			out.print("<th>" + ClientSettings.getInstance().getClientName(p2List.get(p2)) + "</th>");
		}
		out.print("<th>summe</th>");
		out.print("<th>p0</th>");

		out.println("</tr>");

		for (int pos1 = 0; pos1 < size1; pos1++) {
			int p1 = getOriginalPositionP1(pos1);

			out.print("<tr>");
			out.print("<td>" + ClientSettings.getInstance().getClientName(p1List.get(p1)) + "</td>");
			for (int pos2 = 0; pos2 < size2; pos2++) {
				int p2 = getOriginalPositionP2(pos2);

				setCellValue(out, getCell(p1, p2));
			}
			out.print("<td>" + getSumP1(p1).getSum() + "</td>");
			// A fresh CellSum reports the grid index p1, not the sorted position pos1.
			out.print("<td>" + getSumP1(p1).getOriginalPosition() + "</td>");
			out.println("</tr>");
		}

		out.print("<tr>");
		out.print("<td>&nbsp;</td>");
		for (int pos2 = 0; pos2 < size2; pos2++) {
			int p2 = getOriginalPositionP2(pos2);
			int sum = getSumP2(p2).getSum();
			setCellValue(out, sum);
		}
		out.print("<td>&nbsp;</td>");
		out.print("<td>&nbsp;</td>");
		out.println("</tr>");

		out.println("<html>");
		out.println("</table>");
		out.println("</html>");
	}

	/**
	 * Writes zero as a non-breaking space, so empty cells show blank.
	 */
	private void setCellValue(PrintWriter out, int sum) {
		if (sum == 0) {
			out.print("<td>&nbsp;</td>");
		} else {
			out.print("<td>" + sum + "</td>");
		}
	}

	/**
	 * This adds to the cell, but getSumP1 and getSumP2 still count a non-zero cell only once.
	 */
	public void incrementCell(int p1, int p2) {
		_matrix[p1][p2]++;

	}
}
