/*
 * Grid slot used by LayoutGrid. It is either a vertex cell holding a vertex, or an edge cell built
 * from a point with no vertex, through which routes may pass. Besides fixed coordinates it carries
 * mutable search state: a distance plus completed and target flags, which LayoutGrid's route
 * search reads and resets.
 */
package com.midadex.framework.layout;

import com.midadex.framework.vertex.Vertex;

public class LayoutCell {

	private final Vertex vertex;
	private final int rowGrid;
	private final int colGrid;

	/**
	 * Integer.MAX_VALUE means the cell has not yet been reached by the current search.
	 */
	private Integer distance = Integer.MAX_VALUE;

	private boolean isCompleted = false;
	private boolean isTarget = false;
	private final boolean isEdge;

	public LayoutCell(Vertex vertex, int rowGrid, int colGrid) {
		super();
		this.vertex = vertex;
		this.rowGrid = rowGrid;
		this.colGrid = colGrid;
		this.isEdge = false;
	}

	public LayoutCell(LayoutPoint point) {
		super();
		this.vertex = null;
		this.rowGrid = point.getRow();
		this.colGrid = point.getCol();
		this.isEdge = true;
	}

	public Vertex getVertex() {
		return vertex;
	}

	public int getRowGrid() {
		return rowGrid;
	}

	public int getCol() {
		return colGrid;
	}

	public Integer getDistance() {
		return distance;
	}

	/**
	 * Despite its name this sets the completed flag.
	 */
	public void isCompleted(boolean completed) {
		this.isCompleted = completed;
	}

	public boolean isCompleted() {
		return isCompleted;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isTarget() {
		return isTarget;
	}

	public void setTarget(boolean isTarget) {
		this.isTarget = isTarget;
	}

	public boolean isEdge() {
		return isEdge;
	}

	public boolean isVertex() {
		return !isEdge;
	}

	public LayoutPoint getPoint() {
		return new LayoutPoint(rowGrid, colGrid);
	}
}
