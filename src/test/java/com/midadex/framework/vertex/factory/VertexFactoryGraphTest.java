/*
 * Checks how VertexFactory creates graphs and how that relates to the shared GraphContainer.
 * createGraph keeps a new memory graph private unless a graph of that name is already shared,
 * createNewGraph builds a new graph even then, and another persistence kind throws.
 */
package com.midadex.framework.vertex.factory;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;

import org.junit.jupiter.api.Test;

class VertexFactoryGraphTest {

	@Test
	void createdGraphKeepsItsIdAndStaysPrivate() {
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "my-graph/one");
		assertEquals("my-graph/one", graph.getFieldID());
		// The graph is not registered in the container, and a second call with the same id gives
		// another instance.
		assertNull(GraphContainer.getInstance().getGraph("my-graph/one"));
		assertNotSame(graph, VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "my-graph/one"));
	}

	@Test
	void createGraphReusesSharedGraphButCreateNewGraphDoesNot() throws Exception {
		VertexFactory factory = VertexFactory.getInstance();
		Graph first = GraphContainer.getInstance().findOrCreateExtendedMemoryGraph("Reuse-Graph");
		// The lookup ignores case: the container's Reuse-Graph is found under reuse-graph.
		assertSame(first, factory.createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "reuse-graph"));
		Graph fresh = factory.createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "reuse-graph");
		assertNotSame(first, fresh);
		// Equality goes by id and not by identity, yet a graph is not equal to a plain string
		// holding its name.
		assertEquals(first, fresh);
		assertNotEquals(first, "Reuse-Graph");
		// Removal ignores case as well; the upper-cased name removes the shared graph.
		factory.removeGraph("REUSE-GRAPH");
		assertFalse(GraphContainer.getInstance().existsGraph("reuse-graph"));
	}

	@Test
	void otherPersistenceKindsAreNotImplemented() {
		assertThrows(NotImplementedException.class,
				() -> VertexFactory.getInstance().createGraph(VertexPersistence.DATABASE_VERTEX, "db-graph"));
		// The failed call leaves nothing registered under the name.
		assertNull(GraphContainer.getInstance().getGraph("db-graph"));
	}
}
