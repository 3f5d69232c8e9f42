/*
 * Checks new NEXT_IN_SEQUENCE or NEXT_PARAMETER edges against the chain the target already belongs
 * to. When the target has no vertex through the inverse property but does have a forward
 * successor, the source and forward triples are logged and true is returned. Other edge types
 * always yield false.
 */
package com.midadex.framework.vertex.constraint;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexBehaviour;

import java.io.IOException;

public class RecursiveLinkedListConstraint implements VertexBehaviour {

    public RecursiveLinkedListConstraint() {}

    @Override
    public boolean execute(Vertex vertex, Edge edge) throws ClassNotFoundException, IOException {
    	boolean result = false;
    	// Only the two sequence properties are checked; any other type falls straight through to
    	// false.
    	final OntProperty forward = edge.getEdgeType();
    	if (forward == OntProperty.NEXT_IN_SEQUENCE || forward == OntProperty.NEXT_PARAMETER) {
        	final OntProperty inverse = OntProperty.getInverse(forward); 
    		Vertex targetVertex = edge.getTargetVertex();
    		// A null here means nothing points into the target through the inverse, so the target
    		// is the start of a chain.
    		Vertex vertexInverse = targetVertex.getFirstVertex(inverse);
    	    if (vertexInverse == null) {
        		Vertex vertexForward = targetVertex.getFirstVertex(forward);
    	    	// The result becomes true only when that chain start already leads on to a further
    	    	// vertex.
    	    	if (vertexForward != null) {
                    CoreLogger.info("#####################");
                    CoreLogger.info("## Recursive Linked List New Triple     : " + vertex.getName() + " \t--> " + forward  + " -->\t" + targetVertex.getName());
                    CoreLogger.info("## Recursive Linked List Forward Triple : " + targetVertex.getName() + " \t--> " + forward + " -->\t" + vertexForward.getName());
                    CoreLogger.info("#####################");
    	    		result = true;
    	    	}
    	    }
    	}
    	return result;
    }
}
