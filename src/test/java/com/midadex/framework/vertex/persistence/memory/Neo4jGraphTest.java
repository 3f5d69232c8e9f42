package com.midadex.framework.vertex.persistence.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs Neo4jGraph against a real Neo4j server (Neo4jTestServer) on localhost:7687, the address
 * Neo4jGraph connects to, through the Neo4j JDBC bolt driver.
 */
class Neo4jGraphTest
{
	private static Process server;

	@BeforeAll
	static void startServer() throws Exception
	{
		server = Neo4jTestServer.start();
	}

	@AfterAll
	static void stopServer() throws Exception
	{
		server.destroy();
		server.waitFor(60, TimeUnit.SECONDS);
	}

	@Test
	void verticesAndEdgesAreStoredAndFoundAgain() throws Exception
	{
		final Neo4jGraph graph = new Neo4jGraph("neo4j-test");
		final Vertex alice = graph.findOrCreateVertex(OntClass.CLASS, "alice");
		final Vertex bob = graph.findOrCreateVertex(OntClass.CLASS, "bob");
		alice.addEdge(OntProperty.ACCESSES, bob);
		// the reverse edge is stored as a relationship of its own
		bob.addEdge(OntProperty.ACCESSES, alice);
		// a second call finds the stored node instead of creating another
		graph.findOrCreateVertex(OntClass.CLASS, "alice");
		graph.close();

		final Neo4jGraph other = new Neo4jGraph("neo4j-test");
		final Vertex found = other.findVertexByInternalName("Class.alice");
		assertNotNull(found);
		assertEquals("Class.alice", found.getName());
		assertNull(other.findVertexByInternalName("Class.carol"));
		final ResultSet rs = other.executeQuery(
				"MATCH (v:Class) WITH count(v) AS n MATCH (:Class)-[r:ACCESSES]->(:Class) RETURN n, count(r) AS e");
		rs.next();
		assertEquals(2, rs.getInt("n"));
		assertEquals(2, rs.getInt("e"));
		// each vertex reads back its own edge, with its type and target
		for (final String[] pair : new String[][] { { "Class.alice", "Class.bob" }, { "Class.bob", "Class.alice" } })
		{
			final Edge[] edges = other.findVertexByInternalName(pair[0]).getEdgeList(OntProperty.ACCESSES);
			assertEquals(1, edges.length, pair[0]);
			assertEquals(OntProperty.ACCESSES, edges[0].getEdgeType());
			assertEquals(pair[1], edges[0].getTargetVertex().getName());
		}
		other.close();
	}
}
