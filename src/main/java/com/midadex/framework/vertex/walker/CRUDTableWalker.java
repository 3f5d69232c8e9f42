/*
 * Follows, from any vertex and whatever its type, its assigned-to, defined-by, created-by,
 * read-by, updated-by and deleted-by edges. All walks stop once a vertex is checked whose variable
 * name matches the name given to the constructor and whose data type is defined by a classifier.
 * Start and end banners and each found edge are printed to standard output through _out.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;

import java.io.PrintWriter;
import java.util.ArrayList;

public class CRUDTableWalker implements AbstractVertexWalkSelector {
	
	/**
	 * Name compared in setWalkerStatus; it stays null when the no-argument constructor is used.
	 */
	private String _varName = null;
	/**
	 * Wraps standard output; flushing after each edge and after the end banner makes each vertex's
	 * trace appear as soon as that vertex is processed.
	 */
	private PrintWriter _out = new PrintWriter(System.out);
	
	/**
	 * The six edge kinds followed from every vertex, passed together as one array to getEdgeList.
	 */
	private static final OntProperty[] fowardNavigation = { 
			OntProperty.ASSIGNED_TO, 
			OntProperty.DEFINED_BY, 
			OntProperty.CREATED_BY, 
			OntProperty.READ_BY, 
			OntProperty.UPDATED_BY, 
			OntProperty.DELETED_BY
	};
	
	public CRUDTableWalker(VertexVariableTracing vertexVariableTracing, String varName) {
		_varName = varName;
	}
	
	public CRUDTableWalker() {
	}

	@Override
	public void setStack(WalkerContent stackWrapper) {
	}

	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		if (input != null) {
			if (_out != null) {
				_out.println();
				_out.println("----- Start FowrardFlowWalker : " + input);
			}

			for (Edge foundEdge : input.getEdgeList(fowardNavigation)) {
				log(foundEdge);
				result.add(foundEdge);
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
		VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;
		if (input.testProperty(VertexProperty.VARIABLE_NAME, _varName) &&
				input.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY, OntClass.CLASSIFIER) != null) {
			result =  VertexWalkerStatus.STOP_ALL_WALKS;
		}
		return result;
	}

}
