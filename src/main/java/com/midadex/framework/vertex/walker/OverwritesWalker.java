/*
 * Follows an overwrites chain one link at a time. Each call returns at most the first OVERWRITES
 * edge of the vertex, so a walk moves along a single line of overwritten targets. It shares the
 * main and local graphs of the tracing object passed in, and it never stops a walk.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;

import java.util.ArrayList;

public class OverwritesWalker extends VertexVariableTracing implements AbstractVertexWalkSelector {
	
	public OverwritesWalker(VertexVariableTracing vertexVariableTracing) {
		super(vertexVariableTracing.getMainGraph(), vertexVariableTracing.getLocalGraph(), null, null);
	}
	
	@Override
	public void setStack(WalkerContent stackWrapper) {
	}

	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		if (input != null) {
			// Overwriting target
			Edge foundEdge = input.getFirstEdge(OntProperty.OVERWRITES);
			// Only the first OVERWRITES edge is taken. When there is none, the array is empty and
			// the chain ends at this vertex.
			if (foundEdge != null) {
				result.add(foundEdge);
			}
		}
		return result.toArray(new Edge[0]);
	}

	@Override
	public VertexWalkerStatus setWalkerStatus(Vertex exiom) {
		return VertexWalkerStatus.CONTINUE;
	}

}
