/*
 * Pairs a vertex with its zero-based column in a layout row; LayoutGrid places it at grid column 2
 * * col + 1.
 */
package com.midadex.framework.layout;

import com.midadex.framework.vertex.Vertex;

public class LayoutObject {

	private final Vertex vertex;
	private final int col;

	public LayoutObject(Vertex vertex, int col) {
		super();
		this.vertex = vertex;
		this.col = col;
	}

	public Vertex getVertex() {
		return vertex;
	}

	public Integer getCol() {
		return col;
	}
}
