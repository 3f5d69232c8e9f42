/*
 * Chooses edges by exact vertex type for a walk over the main and local graphs. Transfer targets
 * follow calls, fields follow value-calculated-by edges, and abstract targets follow defines
 * edges. Classifiers follow variable definitions, create, read, update, delete and defines edges.
 * Every other type yields no edges, and this selector never stops a walk.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MainMergeWalker extends VertexVariableTracing implements AbstractVertexWalkSelector {

	/**
	 * Reuses the main and local graphs of the given tracing object; the other two superclass
	 * arguments are null.
	 */
	public MainMergeWalker(VertexVariableTracing vertexVariableTracingVariableTracing) {
		super(vertexVariableTracingVariableTracing.getMainGraph(), vertexVariableTracingVariableTracing.getLocalGraph(), null, null);
	}
	
	@Override
	public Edge[] getRelatonships(Vertex vertex) {
		ArrayList<Edge> result = new ArrayList<Edge>();

		// The branches are exclusive because getType() returns a single value, so each vertex
		// contributes edges from at most one branch.
		if (vertex != null) {
			if (vertex.getType() == OntClass.TRANSFERTARGET) {
				for (Edge foundEdge : vertex.getEdgeList(OntProperty.CALLS)) {
					result.add(foundEdge);
				}
			}
			else if (vertex.getType() == OntClass.FIELD) {
				for (Edge foundEdge : vertex.getEdgeList(OntProperty.VALUE_CALCULATED_BY)) {
					result.add(foundEdge);
				}
			}
			else if (vertex.getType() == OntClass.ABSTRACTTARGET) {
				for (Edge foundEdge : vertex.getEdgeList(OntProperty.DEFINES)) {
					result.add(foundEdge);
				}
			}
			else if (vertex.getType() == OntClass.CLASSIFIER) {
				// A classifier gathers all six edge kinds in one getEdgeList call. For example, a
				// class with one defined variable and one read edge contributes both edges in a
				// single array.
				for (Edge foundEdge : vertex.getEdgeList(OntProperty.DEFINES_VARIABLE,
												   		 OntProperty.CREATE,
												   		 OntProperty.READ,
												   		 OntProperty.UPDATE,
												   		 OntProperty.DELETE,
												   		 OntProperty.DEFINES
												   		 )) {
					result.add(foundEdge);
				}
			}
		}
		return result.toArray(new Edge[0]);
	}

	@Override
	public void setStack(WalkerContent stackWrapper) {
		
	}

	public Vertex[] getNextVertex(Vertex found) throws ClassNotFoundException, IOException, ParserConfigurationException, SAXException {
		throw new NotImplementedException();
	}

	@Override
	public VertexWalkerStatus setWalkerStatus(Vertex exiom) {
		return VertexWalkerStatus.CONTINUE;
	}


}
