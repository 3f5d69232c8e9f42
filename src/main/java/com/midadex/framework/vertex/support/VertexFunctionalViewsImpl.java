/*
 * Seeds the inherited graph, main class vertex and element-to-vertex map from its constructor, and
 * exposes that map's keys and lookups.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.Set;

public class VertexFunctionalViewsImpl extends VertexFunctionalViews {

	public VertexFunctionalViewsImpl(Graph graph, Vertex clazz, ASTElement elem) {
		_localGraph = graph;
		_mainClassVertex = clazz;
		// The passed element maps to clazz, so getVertexFromMap(elem) returns clazz.
		mapVertex.put(elem, clazz);
	}
	
	public Set<ASTElement> getElementSet() {
		return mapVertex.keySet();
	}
	
	public Vertex getVertexFromMap(ASTElement elem) {
		return mapVertex.get(elem);
	}
}
