package com.midadex.framework.graph;

import com.midadex.framework.vertex.edge.VertexTriple;

/**
 * An edge that closes a recursion, and the depth from the tree top at which it was found.
 */
public class DepthStatus {

	private final int depth;
	private final VertexTriple vt;

	public DepthStatus(final int depth, final VertexTriple vt) {
		this.depth = depth;
		this.vt = vt;
	}

	public int getDepth() {
		return depth;
	}

	public VertexTriple getVt() {
		return vt;
	}
}
