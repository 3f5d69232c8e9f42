/*
 * Checks the iterator that a memory graph returns from getIterator. Its remove deactivates the
 * vertex it last returned and leaves the others active, and its next past the end returns null.
 */
package com.midadex.framework.vertex.persistence.memory;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class MemoryVertexClassIteratorTest {

	@Test
	void removeDeactivatesTheVertexJustReturned() throws Exception {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "iter-remove");
		Vertex first = graph.findOrCreateVertex(OntClass.MODULE, "FIRST");
		Vertex second = graph.findOrCreateVertex(OntClass.MODULE, "SECOND");
		Iterator<Vertex> iter = graph.getIterator();
		// The first vertex created is the first one returned here.
		assertSame(first, iter.next());
		iter.remove();
		// The removed vertex still exists but is no longer active.
		assertFalse(first.isActive());
		assertTrue(second.isActive());
	}

	@Test
	void nextAfterTheLastVertexReturnsNull() throws Exception {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "iter-end");
		Vertex only = graph.findOrCreateVertex(OntClass.MODULE, "ONLY");
		Iterator<Vertex> iter = graph.getIterator();
		assertSame(only, iter.next());
		// Rather than throwing NoSuchElementException as the usual Iterator contract does, this
		// iterator returns null at the end.
		assertNull(iter.next());
	}
}
