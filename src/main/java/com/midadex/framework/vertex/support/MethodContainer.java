/*
 * Holds, in final fields, a method vertex and the element describing its return type, as returned
 * by ExternalLibraryResolver.resolveCall.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.vertex.Vertex;

public class MethodContainer {
	private final Vertex _vertex;
	private final ASTElement _typeDefElem;
	public MethodContainer(Vertex vertex, ASTElement typeDefElem) {
		_typeDefElem = typeDefElem;
		_vertex = vertex;
	}
	
	public Vertex getVertex() {
		return _vertex;
	}
	
	public ASTElement getReturnTypeDef() {
		return _typeDefElem;
	}	
}
