/*
 * Exercises memory graphs and their vertices through the Graph and Vertex interfaces. It covers
 * lookup and creation by class and name, properties, edges and their inverses, deactivation and
 * reuse, import between graphs, and RDF dumping. Every graph comes from createNewGraph, so reusing
 * the ids vertex-test and vertex-test-target never shares vertices between tests.
 */
package com.midadex.framework.vertex.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class GraphVertexTest {

	private static Graph newGraph(final VertexPersistence kind) {
		return VertexFactory.getInstance().createNewGraph(kind, "vertex-test");
	}

	@Test
	void nameWithMarkupStaysOneVertexOnEveryPath() {
		Graph graph = newGraph(VertexPersistence.MEMORY_BASED_VERTEX);
		// A name containing markup and quote characters, used to check that every lookup path
		// keeps it exactly as given.
		String name = "a<b>&\"c'";
		Vertex plain = graph.findOrCreateVertex(OntClass.MODULE, name);
		// Passing a trace does not create a second vertex; the same object comes back.
		Vertex traced = graph.findOrCreateVertex(OntClass.MODULE, name, new VertexTraceImpl("file:a.cbl#1"));
		assertSame(plain, traced);
		// The full name is the class name, a dot and the base name.
		assertEquals("Module." + name, plain.getName());
		assertSame(plain, graph.findVertex(OntClass.MODULE, name));
		// findVertexIgnoreCase also matches the upper-cased form of the name.
		assertSame(plain, graph.findVertexIgnoreCase(OntClass.MODULE, name.toUpperCase()));
		assertSame(plain, graph.findOrCreateVertexIgnoreCase(OntClass.MODULE, name));
		assertEquals(1, graph.getSize());
	}

	@Test
	void propertiesAreStoredAndReadBackAsSet() {
		Vertex vertex = newGraph(VertexPersistence.MEMORY_BASED_VERTEX).findOrCreateVertex(OntClass.MODULE, "p");
		// An int value is read back as its decimal string.
		vertex.addProperty(VertexProperty.LINE_COUNT, 42);
		assertEquals("42", vertex.getProperty(VertexProperty.LINE_COUNT));
		vertex.setProperty(VertexProperty.TEXT, "x &lt; y & z");
		// An already escaped entity is returned as it was stored and is not unescaped.
		assertEquals("x &lt; y & z", vertex.getProperty(VertexProperty.TEXT));
		vertex.addProperty(VertexProperty.CATEGORY, "a");
		vertex.addProperty(VertexProperty.CATEGORY, "b");
		// The repeated a is not stored twice, and values are joined by a comma and a space, so
		// splitting gives two parts.
		vertex.addProperty(VertexProperty.CATEGORY, "a");
		assertEquals(2, vertex.getProperty(VertexProperty.CATEGORY).split(", ").length);
		vertex.setDescription("Order entry <main> & more");
		// The description keeps its markup characters as given.
		assertEquals("Order entry <main> & more", vertex.getDescription());
	}

	@Test
	void edgesGetTheirInverseAndCanBeDeleted() {
		Graph graph = newGraph(VertexPersistence.MEMORY_BASED_VERTEX);
		Vertex a = graph.findOrCreateVertex(OntClass.MODULE, "a");
		Vertex b = graph.findOrCreateVertex(OntClass.MODULE, "b");
		a.addEdge(OntProperty.CALLS, b);
		assertSame(b, a.getFirstVertex(OntProperty.CALLS));
		// addEdge also stores the inverse CALLED_BY edge on b, pointing back to a.
		assertSame(a, b.getFirstVertex(OntProperty.CALLED_BY));
		a.deleteEdgeAndInverse(OntProperty.CALLS, b);
		// deleteEdgeAndInverse removes both directions, leaving no edges on either vertex.
		assertEquals(0, a.checkEdgeCount());
		assertEquals(0, b.checkEdgeCount());
	}

	@Test
	void deactivatedVertexIsReactivatedNotDuplicated() {
		// Both memory persistence kinds must behave the same way for deactivation and reuse.
		for (VertexPersistence kind : new VertexPersistence[] { VertexPersistence.MEMORY_BASED_VERTEX, VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX }) {
			Graph graph = newGraph(kind);
			Vertex vertex = graph.findOrCreateVertex(OntClass.CLUSTER, "Community 1");
			vertex.setProperty(VertexProperty.NAME, "old");
			// After removeVertexList, findVertex no longer sees the cluster vertex, although the
			// object still exists.
			graph.removeVertexList(OntClass.CLUSTER);
			assertNull(graph.findVertex(OntClass.CLUSTER, "Community 1"));
			Vertex again = graph.findOrCreateVertex(OntClass.CLUSTER, "Community 1");
			// findOrCreateVertex reactivates the same object rather than making a new one. Its old
			// properties are cleared, and the graph still counts one vertex.
			assertSame(vertex, again);
			assertTrue(again.isActive());
			assertNull(again.getProperty(VertexProperty.NAME));
			assertEquals(1, graph.getSize());
		}
	}

	@Test
	void valueAfterTheFirstCanBeRemovedFromAJoinedProperty() {
		Vertex vertex = newGraph(VertexPersistence.MEMORY_BASED_VERTEX).findOrCreateVertex(OntClass.MODULE, "r");
		vertex.addProperty(VertexProperty.CATEGORY, "a");
		vertex.addProperty(VertexProperty.CATEGORY, "b");
		// Removes the second of two joined values, leaving the first with no separator.
		vertex.removeFromProperty(VertexProperty.CATEGORY, "b");
		assertEquals("a", vertex.getProperty(VertexProperty.CATEGORY));
	}

	@Test
	void importGraphCopiesEdgesAndSkipsEmptyVerticesWhenAsked() throws Exception {
		Graph source = newGraph(VertexPersistence.MEMORY_BASED_VERTEX);
		source.findOrCreateVertex(OntClass.MODULE, "a").addEdge(OntProperty.CALLS, source.findOrCreateVertex(OntClass.MODULE, "b"));
		source.findOrCreateVertex(OntClass.MODULE, "lonely");
		GraphImpl target = (GraphImpl) VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "vertex-test-target");
		// With false as the second argument, the edgeless vertex lonely is not imported, while the
		// edge from a to b is still copied.
		target.importGraph(source, false);
		assertNull(target.findVertex(OntClass.MODULE, "lonely"));
		// The target's a points at the target's own b, not at the source's vertex.
		assertSame(target.findVertex(OntClass.MODULE, "b"), target.findVertex(OntClass.MODULE, "a").getFirstVertex(OntProperty.CALLS));
	}

	@Test
	void vertexWithEmptyDescriptionIsImported() {
		Vertex vertex = newGraph(VertexPersistence.MEMORY_BASED_VERTEX).findOrCreateVertex(OntClass.MODULE, "d");
		// Even with an empty description, importVertex still returns a vertex.
		vertex.setDescription("");
		Graph target = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "vertex-test-target");
		assertNotNull(target.importVertex(vertex, false, true));
	}

	@Test
	void dumpRdfLeavesStandardOutputOpen() {
		Graph graph = newGraph(VertexPersistence.MEMORY_BASED_VERTEX);
		graph.findOrCreateVertex(OntClass.MODULE, "x");
		// A one-element array so that the anonymous subclass can set the flag from inside close.
		boolean[] closed = { false };
		ByteArrayOutputStream sink = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		PrintStream original = System.out;
		// Redirects standard output to a sink that records close; the finally block restores the
		// original stream even if the dump fails.
		System.setOut(new PrintStream(sink, true));
		try {
			graph.dumpRdf();
		} finally {
			System.setOut(original);
		}
		// dumpRdf wrote its RDF to standard output and did not close the stream.
		assertFalse(closed[0]);
		assertTrue(sink.toString().contains("rdf:RDF"));
	}
}
