/*
 * Checks that when the library resolver fails during VertexFunctionalViewsImpl.resolveClassifier,
 * the failure reaches the caller as a TaskException.
 */
package com.midadex.framework.vertex.support;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import org.junit.jupiter.api.Test;

class VertexFunctionalViewsTest
{
	@Test
	void resolverFailureWhileResolvingAClassifierReachesTheCaller()
	{
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "resolve-classifier");
		Vertex clazz = graph.findOrCreateVertex(OntClass.CLASSIFIER, "com.x.Foo");
		VertexFunctionalViewsImpl views = new VertexFunctionalViewsImpl(graph, clazz, null);
		// The main graph and resolver are set directly on the fields, so resolveClassifier works
		// with this graph and with the failing resolver below.
		views._mainGraph = graph;
		// The anonymous subclass fails on every classifier lookup, just as an unreachable external
		// library would.
		views._libraryResolver = new ExternalLibraryResolverImpl(graph, graph)
		{
			@Override
			public Vertex resolveClassifier(String fullQualifiedClassName)
			{
				throw new ExternalResolverException("resolver offline");
			}
		};
		assertThrows(TaskException.class, () -> views.resolveClassifier("com.y.Bar", clazz));
	}
}
