/*
 * Moves a CompoundVertex one step through a graph while keeping a chain of aspect vertices that
 * records branch points. At each branch, a bound vertex in the annotations graph becomes the
 * current aspect, linked by a USES edge to the previous one. Steps go to the first edge target
 * that exists and has no group. When the current vertex offers no step, the walk resumes from the
 * aspect chain, marking spent aspects INACTIVE and climbing USES edges until a bound vertex offers
 * a step.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.StereoType;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;

public class VertexWalkerGroupBased {

	private final Graph _fieldAnnotations;

	public VertexWalkerGroupBased(Graph fieldAnnotations) {

		_fieldAnnotations = fieldAnnotations;
	}

	public void getNextVertex(CompoundVertex coumpoundVertex) throws Exception {

		Vertex vertex = null;

		// More than one edge marks a branch point, exactly one edge is a plain step, and zero
		// edges go straight to the aspect fallback.
		if (coumpoundVertex.getVertex().checkEdgeCount() > 1) {

			Vertex aspectVertex = coumpoundVertex.getVertex().findOrCreateBoundVertex(_fieldAnnotations);

			// Linking to the previous aspect lets getNextAspect climb the chain later.
			if (coumpoundVertex.getAspectVertex() != null) {
				aspectVertex.addEdge(OntProperty.USES, coumpoundVertex.getAspectVertex());
			}

			coumpoundVertex.setAspectVertex(aspectVertex);
			vertex = getNextLocalVertex(coumpoundVertex.getVertex());

		}
		else if (coumpoundVertex.getVertex().checkEdgeCount() == 1) {
			vertex = getNextLocalVertex(coumpoundVertex.getVertex());
		}

		// Override : if nothing else is available we walk through the aspect objects
		if (vertex == null) {
			while (coumpoundVertex.getAspectVertex() != null) {

				vertex = getNextLocalVertex(coumpoundVertex.getAspectVertex().getBoundVertex());
				if (vertex != null) {
					break;
				}
				coumpoundVertex.getAspectVertex().setStereoType(StereoType.INACTIVE);
				getNextAspect(coumpoundVertex);
			}
		}
		// Null here means neither the vertex nor any aspect has a step left.
		coumpoundVertex.setVertex(vertex);
	}

	private void getNextAspect(CompoundVertex coumpoundVertex) throws Exception {

		while (coumpoundVertex.getAspectVertex() != null) {

			Vertex vertex = getNextLocalVertex(coumpoundVertex.getAspectVertex().getBoundVertex());

			if ((vertex != null) && (coumpoundVertex.getAspectVertex().getStereoType() != StereoType.INACTIVE)) {
				break;
			}

			// Walking one element up
			final Edge edge = coumpoundVertex.getAspectVertex().getFirstEdge(OntProperty.USES);
			if (edge != null) {
				coumpoundVertex.setAspectVertex(coumpoundVertex.getAspectVertex().getVertexField()
						.findOrCreateVertex(edge.getTargetType(), edge.getTargetName()));
			} else {
				coumpoundVertex.setAspectVertex(null);
			}
		}
	}

	private Vertex getNextLocalVertex(Vertex vertex) throws Exception {

		Vertex result = null;

		for (final Iterator<Edge> iter = vertex.getEdgeIterator(); iter.hasNext();) {

			final Edge edge = iter.next();
			final Vertex vertexNext = edge.getTargetVertex();

			if ((vertexNext == null) || (vertexNext.getGroup() != null)) {
				continue;
			}

			result = vertexNext;
			break;
		}
		return result;
	}
}
