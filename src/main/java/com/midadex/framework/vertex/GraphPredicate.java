/*
 * Declares a single test on a Vertex; VertexSet.retain uses it as its filter.
 */
package com.midadex.framework.vertex;

public interface GraphPredicate {

	public boolean apply(Vertex v);
	
}
