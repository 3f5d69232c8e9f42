/*
 * A callback pair that lets a VertexStackTracker decide where a path ends and then receive that
 * path.
 */
package com.midadex.framework.vertex.content;

import com.midadex.framework.vertex.Vertex;

import java.util.Stack;

public interface VertexStackTerminator
{
	public boolean terminateWalk( Vertex vertex );

	public void setWalkTerminationStack( Stack< Vertex > stack, Vertex branchVertex );
}
