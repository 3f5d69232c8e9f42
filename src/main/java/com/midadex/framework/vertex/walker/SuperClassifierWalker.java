/*
 * Climbs both superclass and interface links. For a classifier it finds the matching vertex in the
 * local graph, runs checkExtends on that vertex, and returns its EXTENDS and IMPLEMENTS edges
 * together. Unresolved types return no edges without logging, and other types are logged and also
 * return none. This selector never stops a walk.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;

import java.util.ArrayList;

public class SuperClassifierWalker extends VertexVariableTracing implements AbstractVertexWalkSelector {
	
	public SuperClassifierWalker(VertexVariableTracing vertexVariableTracing) {
		super(vertexVariableTracing.getMainGraph(), vertexVariableTracing.getLocalGraph(), null, null);
	}
	@Override
	public void setStack(WalkerContent stackWrapper) {}

	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		
		if (input != null) {
			// checkExtends runs on the local-graph mirror obtained first, so the check and the
			// edge read work on the same vertex.
			if (input.getType() == OntClass.CLASSIFIER) {
				Vertex foundInput = getMirrorVertex(input, getLocalGraph());
				
				// Check that extenstion edges exist
				checkExtends(foundInput);
				
				// Get the superclass and follow that link as well
				for (Edge foundEdge : foundInput.getEdgeList(OntProperty.EXTENDS, OntProperty.IMPLEMENTS)) {
					result.add(foundEdge);
				}
			}
			else if (input.getType() != OntClass.UNRESOLVEDTYPE) {
				// Logged only for types other than CLASSIFIER and UNRESOLVEDTYPE; the result is
				// then an empty array.
				CoreLogger.info("SuperClassifierWalker/Unable to process class : " + input);
			}
		}
		return result.toArray(new Edge[0]);
	}


	@Override
	public VertexWalkerStatus setWalkerStatus(Vertex exiom) {
		return VertexWalkerStatus.CONTINUE;
	}

}
