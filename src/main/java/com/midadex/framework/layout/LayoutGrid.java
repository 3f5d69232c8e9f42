/*
 * Places the vertices of a LayoutContent on a cell grid and routes each forward edge through the
 * empty slots between them. Vertices sit at odd coordinates, so the even rows and columns form
 * lanes. For each edge a grid copy turns every empty slot into an edge cell. A stack-driven search
 * then spreads distances from the slot beside the source, and the predecessor chain back from the
 * target becomes the route, keyed by VertexTriple.
 */
package com.midadex.framework.layout;

import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

public class LayoutGrid {

	private final LayoutGridContainer grid;
	private final int rows;
	private final int cols;
	private final Map<Vertex, LayoutCell> mapVertex2Cell = new HashMap<>();

	public LayoutGrid(LayoutContent lc,
			Map<VertexTriple, List<LayoutPoint>> routes) {
		super();

		List<LayoutRow> listRow = lc.getListRow();
		// Example: 3 layout rows whose widest holds 2 objects give a 7 by 5 grid.
		rows = listRow.size() * 2 + 1;
		int maxCols = 0;
		for (LayoutRow layoutRow : listRow) {
			maxCols = Math.max(maxCols, layoutRow.size());
		}
		cols = maxCols * 2 + 1;
		grid = new LayoutGridContainer(rows, cols);

		for (LayoutRow layoutRow : listRow) {
			Integer row = layoutRow.getRow();
			for (LayoutObject layoutObject : layoutRow.getLayoutObjects()) {
				Integer col = layoutObject.getCol();

				// Layout row r, column c lands at grid (2r+1, 2c+1); row 1, column 0 becomes (3,
				// 1).
				int colGrid = 2 * col + 1;
				int rowGrid = 2 * row + 1;
				LayoutPoint point = new LayoutPoint(rowGrid, colGrid);
				LayoutCell item = grid.setCell(point, new LayoutCell(
						layoutObject.getVertex(), rowGrid, colGrid));
				mapVertex2Cell.put(item.getVertex(), item);
			}
		}

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				LayoutPoint point = new LayoutPoint(row, col);
				LayoutCell cell = grid.getCellBase(point);
				if (cell != null) {
					Vertex v = cell.getVertex();
					if (v != null) {
						for (Edge e : v.getEdges()) {
							// Made per edge, so its edge cells start unreached and incomplete for
							// every search.
							LayoutGridContainer gridClone = duplicateWithEdgePaths();
							if (e.getEdgeType().isForwardEdge()) {
								LayoutCell targetCell = mapVertex2Cell
										.get(e.getTargetVertex());
								// Targets without a grid cell, such as vertices left out of the
								// layout, get no route.
								if(targetCell == null)
									continue;
								targetCell.setTarget(true);
								// An earlier route into this target left its distance behind.
								targetCell.setDistance(Integer.MAX_VALUE);
								int colTarget = targetCell.getCol();
								int rowCurrent;
								int colCurrent;
								// Starts beside the source, toward the target: source (1, 1) with
								// the target in column 5 starts at (1, 2), and a same-column
								// target starts at (2, 1). Stepping one from odd coordinates lands
								// on an even slot, so the start is an empty edge cell inside the
								// grid.
								if (colTarget > col) {
									rowCurrent = row;
									colCurrent = col + 1;
								} else if (colTarget < col) {
									rowCurrent = row;
									colCurrent = col - 1;
								} else {
									rowCurrent = row + 1;
									colCurrent = col;
								}

								LayoutPoint pointStart = new LayoutPoint(
										rowCurrent, colCurrent);
								Stack<LayoutPoint> stack = new Stack<>();
								stack.push(pointStart);
								// A TreeMap, so LayoutPoint keys must be comparable; it maps each
								// reached point to the neighbour it was reached from.
								SortedMap<LayoutPoint, LayoutPoint> mapMinimunRoute = new TreeMap<>();
								while (!stack.isEmpty()) {
									LayoutPoint pointCurrent = stack.pop();
									evaluateNeighborhood(gridClone,
											pointCurrent, stack,
											mapMinimunRoute);
								}

								// Cleared so this vertex cell blocks later searches again.
								targetCell.setTarget(false);

								LayoutPoint pointTarget = targetCell.getPoint();
								List<LayoutPoint> route = new ArrayList<>();
								// Built by prepending, so the route runs from the start slot to
								// the target point.
								route.add(0, pointTarget);
								LayoutPoint p = pointTarget;
								LOOP: do {
									p = mapMinimunRoute.get(p);
									route.add(0, p);
									if(pointStart.equals(p)) break LOOP;
								} while (true);

								VertexTriple triple = new VertexTriple(v, e);
								routes.put(triple, route);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Expands one popped point. The start slot gets distance 0, and an unfinished edge cell pushes
	 * its eligible neighbours and is marked complete. The target is accepted but never expanded,
	 * and other vertex cells are skipped.
	 */
	private void evaluateNeighborhood(LayoutGridContainer gridClone,
			LayoutPoint pointCurrent, Stack<LayoutPoint> stack,
			SortedMap<LayoutPoint, LayoutPoint> mapMinimunRoute) {
		LayoutCell cellCurrent = gridClone.getCellBase(pointCurrent);
		// Only the start slot arrives unreached, since evaluateNeighbour gives every point it
		// pushes a finite distance.
		if (cellCurrent.getDistance().equals(Integer.MAX_VALUE)) {
			cellCurrent.setDistance(0);
		}
		if (!cellCurrent.isCompleted()
				&& (cellCurrent.isEdge() || cellCurrent.isTarget())) {
			if (!cellCurrent.isTarget()) {
				// Sideways steps are tried only below the top row; vertical steps stay inside the
				// grid.
				if (pointCurrent.getRow() > 0) {
					if (pointCurrent.getCol() > 0) {
						evaluateNeighbour(gridClone, pointCurrent,
								pointCurrent.prevCol(), stack, mapMinimunRoute);
					}
					if (pointCurrent.getCol() < cols - 1) {
						evaluateNeighbour(gridClone, pointCurrent,
								pointCurrent.nextCol(), stack, mapMinimunRoute);
					}
				}

				if (pointCurrent.getRow() > 0) {
					evaluateNeighbour(gridClone, pointCurrent,
							pointCurrent.prevRow(), stack, mapMinimunRoute);
				}
				if (pointCurrent.getRow() < rows - 1) {
					evaluateNeighbour(gridClone, pointCurrent,
							pointCurrent.nextRow(), stack, mapMinimunRoute);
				}
				// Marked once expanded, so a cell is expanded at most once even if a shorter
				// distance reaches it later.
				cellCurrent.isCompleted(true);
			}
		}
	}

	/**
	 * Pushes an unfinished edge or target neighbour, and records pointPrev as its predecessor only
	 * on a strictly smaller distance. A neighbour at 4 reached again with 4 keeps its first
	 * predecessor.
	 */
	private void evaluateNeighbour(LayoutGridContainer gridClone,
			LayoutPoint pointPrev, LayoutPoint pointCurrent,
			Stack<LayoutPoint> stack,
			SortedMap<LayoutPoint, LayoutPoint> mapMinimunRoute) {
		LayoutCell cellPrev = gridClone.getCellBase(pointPrev);
		LayoutCell cellCurrent = gridClone.getCellBase(pointCurrent);
		if (!cellCurrent.isCompleted()
				&& (cellCurrent.isEdge() || cellCurrent.isTarget())) {
			stack.push(pointCurrent);
			int distance = cellPrev.getDistance() + 1;
			if (cellCurrent.getDistance().compareTo(distance) > 0) {
				cellCurrent.setDistance(distance);
				mapMinimunRoute.put(pointCurrent, pointPrev);
			}
		}
	}

	/**
	 * Empty slots get new edge cells while vertex cells are copied by reference, which is why the
	 * target's distance and flag are reset around each search.
	 */
	private LayoutGridContainer duplicateWithEdgePaths() {
		LayoutGridContainer gridClone = new LayoutGridContainer(rows, cols);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				LayoutPoint point = new LayoutPoint(row, col);
				if (grid.getCellBase(point) == null) {
					gridClone.setEdge(point, new LayoutCell(point));
				} else {
					gridClone.setCellBase(point, grid.getCellBase(point));
				}
			}
		}
		return gridClone;
	}

	public LayoutGridContainer getGrid() {
		return grid;
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}
}
