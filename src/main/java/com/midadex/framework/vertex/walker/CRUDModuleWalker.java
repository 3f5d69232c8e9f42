/*
 * Picks which edges a graph walk follows from a vertex, based on what the vertex is. A module
 * leads out through its create, read, update and delete edges. A variable leads out through its
 * references and defined-by edges. Any other vertex, compound types included, yields no edges.
 * setWalkerStatus lets every walk continue, and trace lines are written to _out only when that
 * writer is non-null.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;

import java.io.PrintWriter;
import java.util.ArrayList;

public class CRUDModuleWalker implements AbstractVertexWalkSelector {
	
	private PrintWriter _out = null;
		
	public CRUDModuleWalker(VertexVariableTracing vertexVariableTracing, String varName) {
	}
	
	public CRUDModuleWalker() {
	}
	
	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		if (input != null) {
			if (_out != null) {
				_out.println();
				_out.println("----- Start FowrardFlowWalker : " + input);
			}
			
			if (input.hasTypeOf(OntClass.MODULE)) {
				for (Edge foundEdge : input.getEdgeList(OntProperty.CREATE, OntProperty.READ, OntProperty.UPDATE, OntProperty.DELETE)) {
					log(foundEdge);
					result.add(foundEdge);
				}
			}
			else if (input.hasTypeOf(OntClass.VARIABLE)) {
				for (Edge foundEdge : input.getEdgeList(OntProperty.REFERENCES, OntProperty.DEFINED_BY)) {
					log(foundEdge);
					result.add(foundEdge);
				}
			}
			else if (input.hasTypeOf(OntClass.COMPOUNDTYPE)) {
				// Compound types are not followed
			}

			if (_out != null) {
				_out.println("----- End     FowrardFlowWalker : " + input);
				_out.flush();
			}
		}
		return result.toArray(new Edge[0]);
	}

	private void log(Edge foundEdge) {
		if (_out != null) {
			_out.println("------- " + foundEdge);
			_out.flush();
		}
	}
	
	public void setLog(PrintWriter out) {
	}

	@Override
	public VertexWalkerStatus setWalkerStatus(Vertex input) {
		return VertexWalkerStatus.CONTINUE;
	}

	@Override
	public void setStack(WalkerContent stackWrapper) {
		
	}

}
