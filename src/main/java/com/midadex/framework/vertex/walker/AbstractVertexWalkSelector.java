package com.midadex.framework.vertex.walker;

import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.io.IOException;

/**
 * Walk strategy: for each visited vertex it picks which edges to follow next, and it decides
 * whether the walk goes on or stops.
 */
public interface AbstractVertexWalkSelector {
	
	/**
	 * Get the next set of vertices that are eligible for further exploration within the graph hierarchy
	 * 
	 * @param input
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	Edge[] getRelatonships(Vertex input) throws ClassNotFoundException, IOException;
	
	/**
	 * Check the current stopping condition for each input vertex provided
	 * 
	 * @param input
	 * @return
	 */
	VertexWalkerStatus setWalkerStatus(Vertex input);
	
	/**
	 * Set a wrapper class that contains the stack of processed vertices
	 * 
	 * @param stackWrapper
	 */
	void setStack(WalkerContent stackWrapper);

}
