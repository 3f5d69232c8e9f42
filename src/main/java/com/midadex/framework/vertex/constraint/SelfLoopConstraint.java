/*
 * Compares the source vertex and the edge target by reference, so two distinct objects that
 * describe the same vertex do not count as a loop.
 */
package com.midadex.framework.vertex.constraint;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexBehaviour;

import java.io.IOException;

/**
 * Reports edges whose target is the source vertex itself.
 */
public class SelfLoopConstraint implements VertexBehaviour {

    public SelfLoopConstraint() {}

    @Override
    public boolean execute(final Vertex vertex, final Edge edge) throws ClassNotFoundException, IOException {
        boolean result = false;
    	if (vertex == edge.getTargetVertex()) {
            CoreLogger.info("#####################");
            CoreLogger.info("## Self Loop Found Edge Vertex = " + vertex.getName() + ", edge = " + edge.getEdgeType() +  ", target = " + edge.getTargetName());
            CoreLogger.info("#####################");            
            // True means a self-loop was found and logged.
            result = true;
    	}
        return result;
    }
}
