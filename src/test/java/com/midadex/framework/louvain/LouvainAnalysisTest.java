/*
 * Runs LouvainAnalysis.getAnalysis on small module graphs, then reads back the cluster vertices it
 * leaves, each linked to its members by CONTAINS edges. A reflection proxy implements
 * ITaskSupport: it writes each named supplemental file into a JUnit temporary folder and counts
 * closes, so tests can inspect the file and check that its writer was closed. The last test
 * carries a clustered graph through RDF and GraphML to see the communities survive.
 */
package com.midadex.framework.louvain;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.graphml.GraphmlUtils;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LouvainAnalysisTest {

	@TempDir
	Path dir;

	/**
	 * JUnit builds a fresh test instance for each test method, so every test starts counting
	 * closes from zero, however many support() proxies it creates.
	 */
	private final AtomicInteger closes = new AtomicInteger();

	/** Only the three supplemental-file calls that getAnalysis makes. */
	private ITaskSupport support() {
		// Writers are keyed by bare file name, so that closeSupplementalPrintWriter finds the
		// writer that getSupplementalPrintWriter opened for the same name.
		Map<String, PrintWriter> open = new TreeMap<>();
		return (ITaskSupport) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITaskSupport.class },
				(proxy, method, args) -> {
					// For all three handled methods the first argument is a file name, resolved
					// inside the temporary folder.
					File file = dir.resolve((String) args[0]).toFile();
					switch (method.getName()) {
					case "getSupplementalPrintWriter":
						open.put(file.getName(), new PrintWriter(file, StandardCharsets.UTF_8));
						return open.get(file.getName());
					case "closeSupplementalPrintWriter":
						closes.incrementAndGet();
						// Counts the close, then removes and closes the writer opened under this
						// name, so the file is complete before the test reads it.
						open.remove(file.getName()).close();
						return null;
					case "getSupplementalFile":
						return file;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	/** Two triangles a1-a2-a3 and b1-b2-b3 joined by the edge a3-b1. */
	private static Graph twoTriangles(final String id) {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, id);
		// Seven edges: three per triangle plus the a3-b1 bridge, all CALLS edges between MODULE
		// vertices.
		String[][] edges = { { "a1", "a2" }, { "a2", "a3" }, { "a3", "a1" }, { "b1", "b2" }, { "b2", "b3" }, { "b3", "b1" }, { "a3", "b1" } };
		// findOrCreateVertex returns the vertex already made for a name seen in an earlier edge,
		// so the graph ends with six modules.
		for (String[] e : edges)
			graph.findOrCreateVertex(OntClass.MODULE, e[0]).addEdge(OntProperty.CALLS, graph.findOrCreateVertex(OntClass.MODULE, e[1]));
		return graph;
	}

	private static Map<String, TreeSet<String>> communities(final Graph graph) {
		Map<String, TreeSet<String>> result = new TreeMap<>();
		// For each cluster, every module is tested for a CONTAINS edge from it; TreeSets keep the
		// members sorted, so the comparison ignores order.
		for (Vertex cluster : graph.getVertexList(OntClass.CLUSTER)) {
			TreeSet<String> members = new TreeSet<>();
			for (Vertex member : graph.getVertexList(OntClass.MODULE))
				if (cluster.contains(OntProperty.CONTAINS, member))
					members.add(member.getBaseName());
			// Keyed by the cluster's base name, for example Community 1.
			result.put(cluster.getBaseName(), members);
		}
		return result;
	}

	@Test
	void communitiesOfTwoJoinedTrianglesAreTheTwoTriangles() throws Exception {
		Graph graph = twoTriangles("louvain-triangles");
		LouvainAnalysis.getAnalysis(graph, "louvain.txt", support());
		// The bridge is cut: Community 1 must hold the a triangle and Community 2 the b triangle.
		assertEquals(Map.of("Community 1", new TreeSet<>(List.of("a1", "a2", "a3")), "Community 2", new TreeSet<>(List.of("b1", "b2", "b3"))),
				communities(graph));
		List<String> lines = Files.readAllLines(dir.resolve("louvain.txt"));
		assertEquals(7, lines.size());
		assertTrue(lines.contains("0,1,1"), lines.toString());
		// The supplemental writer must be closed exactly once per analysis run.
		assertEquals(1, closes.get());
	}

	@Test
	void runningAgainReusesTheClusterVertices() throws Exception {
		Graph graph = twoTriangles("louvain-again");
		LouvainAnalysis.getAnalysis(graph, "first.txt", support());
		// The size is taken after the first run, when the cluster vertices already exist; the
		// second run must reuse them and add no vertex.
		int size = graph.getSize();
		LouvainAnalysis.getAnalysis(graph, "second.txt", support());
		assertEquals(size, graph.getSize());
		assertEquals(2, communities(graph).size());
		assertEquals(3, communities(graph).get("Community 2").size());
	}

	@Test
	void graphWithoutEdgesGetsNoCommunities() throws Exception {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "louvain-empty");
		// A single module with no edges: the analysis still opens and closes its file, but it
		// creates no cluster.
		graph.findOrCreateVertex(OntClass.MODULE, "alone");
		LouvainAnalysis.getAnalysis(graph, "empty.txt", support());
		assertTrue(communities(graph).isEmpty());
		assertEquals(1, closes.get());
	}

	@Test
	void graphLoadedFromRdfIsClusteredAndSavedAsRdfAndGraphml() throws Exception {
		StringWriter rdf = new StringWriter();
		// The graph is serialised to RDF and loaded into an extended memory-based graph, so
		// clustering runs on loaded vertices and not on the ones built in code.
		twoTriangles("louvain-saved").toRDF(rdf);
		Graph loaded = VertexFactory.getInstance().createNewGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "louvain-loaded");
		new VertexLoader(loaded).loadContent(new ByteArrayInputStream(rdf.toString().getBytes(StandardCharsets.UTF_8)));
		LouvainAnalysis.getAnalysis(loaded, "loaded.txt", support());
		assertEquals(new TreeSet<>(List.of("b1", "b2", "b3")), communities(loaded).get("Community 2"));

		StringWriter saved = new StringWriter();
		loaded.toRDF(saved);
		Graph reloaded = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "louvain-reloaded");
		new VertexLoader(reloaded).loadContent(new ByteArrayInputStream(saved.toString().getBytes(StandardCharsets.UTF_8)));
		// After saving and reloading, the cluster is found under Community_1 with an underscore,
		// not the space its base name had before saving.
		assertEquals(new TreeSet<>(List.of("a1", "a2", "a3")), communities(reloaded).get("Community_1"));

		StringWriter graphml = new StringWriter();
		// GraphML built from the clustered graph must still carry the community name with its
		// space.
		GraphmlUtils.buildGraphmlForwardFromGraph(loaded, new PrintWriter(graphml), null);
		assertTrue(graphml.toString().contains("Community 1"), graphml.toString());
	}
}
