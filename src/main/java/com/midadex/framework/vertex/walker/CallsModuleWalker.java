/*
 * Walks call links between modules. From a vertex whose type is exactly MODULE it returns all
 * CALLS edges; from any other vertex it returns none. It shares the main and local graphs of the
 * tracing object it is built from, and it never stops a walk itself.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;

import java.util.ArrayList;

public class CallsModuleWalker extends VertexVariableTracing implements AbstractVertexWalkSelector {
	
	/**
	 * Takes only the main and local graph references from the given tracing object; the two
	 * remaining superclass arguments are passed as null.
	 */
	public CallsModuleWalker(VertexVariableTracing vertexVariableTracing) {
		super(vertexVariableTracing.getMainGraph(), vertexVariableTracing.getLocalGraph(), null, null);
	}

	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		// Compares getType() directly with MODULE; a null input or any other type yields an empty
		// array.
		if (input != null && input.getType() == OntClass.MODULE) {
			for (Edge foundEdge : input.getEdgeList(OntProperty.CALLS)) {
				result.add(foundEdge);
			}
		}
		return result.toArray(new Edge[0]);
	}

	@Override 
	public VertexWalkerStatus setWalkerStatus(Vertex input) {
		return VertexWalkerStatus.CONTINUE;
	}

	@Override
	public void setStack(WalkerContent stackWrapper) {
		
	}

}
