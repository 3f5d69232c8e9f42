package com.midadex.framework.graph;

import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Walks the forward edges from a tree top down to an outcome and lists each edge that leads
 * back to a vertex on the current path (a recursion), with the depth at which it closes.
 */
public class RecursionBreakerItem {

	private final List<DepthStatus> listRecursion = new ArrayList<>();

	public RecursionBreakerItem(final Vertex treetop, final Vertex outcome) {
		walk(treetop, outcome, new LinkedHashSet<>(), new HashSet<>());
	}

	private void walk(final Vertex vertex, final Vertex outcome, final Set<Vertex> path, final Set<Vertex> done) {
		path.add(vertex);
		if (vertex != outcome) {
			for (Edge edge : vertex.getForwardEdges()) {
				final Vertex target = edge.getTargetVertex();
				if (path.contains(target)) {
					listRecursion.add(new DepthStatus(path.size(), new VertexTriple(vertex, edge)));
				} else if (target != null && done.add(target)) {
					walk(target, outcome, path, done);
				}
			}
		}
		path.remove(vertex);
	}

	public List<DepthStatus> getListRecursion() {
		return listRecursion;
	}
}
