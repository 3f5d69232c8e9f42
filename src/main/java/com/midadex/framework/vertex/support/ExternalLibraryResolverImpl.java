/*
 * Built from a main graph and a local graph; classifier names are turned into CLASSIFIER vertices
 * of the local graph.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

/**
 * Resolves classifiers against the local graph; the other lookups are not supported and return null or false.
 */
public class ExternalLibraryResolverImpl implements ExternalLibraryResolver {

	private final Graph _mainGraph;
	private final Graph _localGraph;
	
	public ExternalLibraryResolverImpl(Graph mainGraph, Graph localGraph) {
		_mainGraph = mainGraph;
		_localGraph = localGraph;
	}

	public String[] getFields(String fullQualifiedClassName) throws ExternalResolverException {
		return null;
	}

	public String[] getInterfaces(String fullQualifiedClassName) throws ExternalResolverException {
		return null;
	}

	/**
	 * getSuperClass is not declared by ExternalLibraryResolver, so it can only be reached through
	 * this class's own type.
	 */
	public String getSuperClass(String fullQualifiedClassName) throws ExternalResolverException {
		return null;
	}

	public boolean packageExists(String packageName) {
		return false;
	}

	public MethodContainer resolveCall(String className, String methodName, Vertex[] parms, ASTElement astElement) throws ExternalResolverException {
		return null;
	}

	/**
	 * Because findOrCreateVertex is used, any name yields a vertex in the local graph rather than
	 * a failure, so callers cannot use this result to tell whether the class exists.
	 */
	public Vertex resolveClassifier(String fullQualifiedClassName) throws ExternalResolverException {
		return _localGraph.findOrCreateVertex(OntClass.CLASSIFIER, fullQualifiedClassName);
	}

	public Vertex resolveField(String clazz, String name) {
		return null;
	}
}
