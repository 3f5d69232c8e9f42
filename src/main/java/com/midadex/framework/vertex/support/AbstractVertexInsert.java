/*
 * Provides an empty import hook for subclasses and a private pass that collapses vertices along a
 * NEXT_IN_SEQUENCE chain.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

public class AbstractVertexInsert {

	protected void filterImport(Vertex vertex) {
	}
	
	private void removeCobol(Vertex start) throws Exception {
		boolean suppress = false;
		Vertex v = start;
		Graph g = v.getVertexField();
		Vertex next;
		// the successor is taken before the vertex may be collapsed
		for (; v != null; v = next) {
			next = v.getNextVertex(OntProperty.NEXT_IN_SEQUENCE);
			if (v.testProperty(VertexProperty.TAG, "begin-cob")) {
				suppress = true;
			}else if (v.testProperty(VertexProperty.TAG, "begin-pli")) {
				suppress = false;
			}
			// Collapsing starts with the begin-cob vertex itself. It runs until a begin-pli tag,
			// which is kept, or until a vertex with a JUMP edge, which is collapsed and ends it.
			if (suppress) {
				if (v.getFirstEdge(OntProperty.JUMP)!=null) {
					g.collapseVertex(v);
					suppress = false;
				
				}else {
					g.collapseVertex(v);
				}
			}
		}		
	}
}
