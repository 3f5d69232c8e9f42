/*
 * Immutable pair of vertices, an entry and an exit, stored as given without null checks.
 */
package com.midadex.framework.vertex;

public class VertexBoundry {

	private final Vertex entry;
	private final Vertex exit;
	
	public VertexBoundry(Vertex entry, Vertex exit) {
		this.entry = entry;
		this.exit = exit;
	}

	public Vertex getEntry() {
		return entry;
	}

	public Vertex getExit() {
		return exit;
	}

	
	
}
