/*
 * One callback over a Vertex and an Edge, matching Graph.applyBehaviour's parameters.
 */
package com.midadex.framework.vertex;

import java.io.IOException;

public interface VertexBehaviour {

	public boolean execute(Vertex element, Edge edfltOut) throws ClassNotFoundException, IOException;
	
}
