/*
 * Climbs the superclass hierarchy. For a classifier it calls checkExtends on the input, then reads
 * the EXTENDS edges from the matching vertex in the local graph. Unresolved types yield no edges
 * without logging. Any other type is logged at info level and also yields no edges. The main and
 * local graphs come from the tracing object given to the constructor.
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

public class SuperClassWalker extends VertexVariableTracing implements AbstractVertexWalkSelector {

	public SuperClassWalker(VertexVariableTracing vertexVariableTracing) {
		super(vertexVariableTracing.getMainGraph(), vertexVariableTracing.getLocalGraph(), null, null);
	}

	@Override
	public void setStack(WalkerContent stackWrapper) {
	}
	
	@Override
	public Edge[] getRelatonships(Vertex input) {
		ArrayList<Edge> result = new ArrayList<Edge>();
		
		if (input != null) {
			// The edges are read from the mirror of the input found in the local graph, not from
			// the input itself. checkExtends runs on the original input before that lookup.
			if (input.getType() == OntClass.CLASSIFIER) {
				// Check that extenstion edges exist
				checkExtends(input);
				
				// Need to open the input in the other graph to get the extension edges. 
				Vertex foundInput = getMirrorVertex(input, getLocalGraph());
				
				// Get the superclass and follow that link as well
				for (Edge foundEdge : foundInput.getEdgeList(OntProperty.EXTENDS)) {
					result.add(foundEdge);
				}
			}
			else 	if (input.getType() != OntClass.UNRESOLVEDTYPE) {
				// Reached for every type other than CLASSIFIER and UNRESOLVEDTYPE; after logging,
				// the method returns an empty array.
				CoreLogger.info("SuperClassWalker/Unable to process class : " + input);
			}
		}
		return result.toArray(new Edge[0]);
	}


	@Override
	public VertexWalkerStatus setWalkerStatus(Vertex exiom) {
		return VertexWalkerStatus.CONTINUE;
	}

}
