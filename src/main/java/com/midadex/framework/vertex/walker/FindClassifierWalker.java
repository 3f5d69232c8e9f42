/*
 * Searches from a vertex toward the classifier behind it. From every vertex it follows holder,
 * variable-definition, backward-sequence, value-calculation and error-call edges. Transfer and
 * abstract targets also follow their defined-by edges. All walks stop as soon as a vertex of type
 * CLASSIFIER is checked.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.io.PrintWriter;
import java.util.ArrayList;

public class FindClassifierWalker implements AbstractVertexWalkSelector {
	
	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		
		// Each non-null vertex first contributes its edges of the eight listed kinds.
		// Type-specific DEFINED_BY edges are appended afterwards, so they come last in the array.
		if (input != null) {
			for (Edge foundEdge : input.getEdgeList(OntProperty.HELD_BY, 
					OntProperty.VARIABLE_DEFINED_BY, 
					OntProperty.PREV_IN_PROTECTED_SEQUENCE, 
					OntProperty.PREV_IN_SEQUENCE_IF_TRUE,
					OntProperty.PREVIOUS_IN_SEQUENCE,
					OntProperty.PREV_IN_SEQUENCE_IF_FALSE,
					OntProperty.CALCULATES_VALUE_OF,
					OntProperty.CALLED_BY_ON_ERROR)) {
				result.add(foundEdge);
			}
	
			// Transfer targets and abstract targets get the same extra DEFINED_BY edges; every
			// other type gets none.
			if (input.getType() == OntClass.TRANSFERTARGET) {
				for (Edge foundEdge : input.getEdgeList(OntProperty.DEFINED_BY)) {
					result.add(foundEdge);
				}
			}
			else if (input.getType() == OntClass.ABSTRACTTARGET) {
				for (Edge foundEdge : input.getEdgeList(OntProperty.DEFINED_BY)) {
					result.add(foundEdge);
				}
			}
		}
		
		return result.toArray(new Edge[0]);
	}

	public void setLog(PrintWriter out) {
		
	}
	
	@Override
	public VertexWalkerStatus setWalkerStatus(Vertex input) {
		VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;
		if (input.getType() == OntClass.CLASSIFIER) {
			result = VertexWalkerStatus.STOP_ALL_WALKS;
		}
		return result;
	}

	@Override
	public void setStack(WalkerContent stackWrapper) {
		
	}

}
