/*
 * A HashSet of vertices. Its retain returns a new set of the members passing a GraphPredicate and
 * calls deactivate on each one that fails. The set it is called on keeps every member.
 */
package com.midadex.framework.vertex;

import java.util.HashSet;
import java.util.Stack;

public class VertexSet extends HashSet<Vertex> {

	private static final long serialVersionUID = 1L;
	
	public VertexSet(Stack<Vertex> queue) {
		super(queue);
	}
	
	public VertexSet() {
		super();
	}
	
	public VertexSet retain(GraphPredicate gp) {
		VertexSet result = new VertexSet();
		for(Vertex v: this) {
			if (gp.apply(v)) {
				result.add(v);
			} else {
				v.deactivate();
			}
		}	
		return result;
	}


}
