/*
 * Runs SubsystemDependencyMatrixBuilder over small memory graphs of modules and SystemInformation
 * vertices and inspects what it writes. All output goes to an IAdapterOutput proxy that records
 * one StringWriter per requested name in files. After buildMatrix, the CSV list, both RDF files
 * and the unnamed HTML matrix can be read back from there. The third test calls
 * calculateDependencies directly with a name that is not in the graph.
 */
package com.midadex.framework.vertex.analysis;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class SubsystemDependencyMatrixBuilderTest {

	/**
	 * Writers keyed by output name. A later request for the same name replaces the earlier writer,
	 * so after several builds only the last build's text remains.
	 */
	private final Map<String, StringWriter> files = new TreeMap<>();

	/** Hands out one in-memory writer per name; the unnamed writer is "matrix". */
	private IAdapterOutput target() {
		// The dynamic proxy answers only getPrintWriter; any other method reaching it fails the
		// assertion.
		return (IAdapterOutput) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdapterOutput.class },
				(proxy, method, args) -> {
					assertEquals("getPrintWriter", method.getName());
					// A call without arguments arrives with args null and is stored under the name
					// matrix.
					String name = args == null ? "matrix" : (String) args[0];
					files.put(name, new StringWriter());
					return new PrintWriter(files.get(name), true);
				});
	}

	@Test
	void systemUsedByAModuleThatAnotherSystemUsesIsItsDependency() throws Exception {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "matrix-test");
		// S2 uses M1 and M1 uses S1, so S1 is a dependency of S2 through M1. S3 has no edges at
		// all.
		Vertex m1 = graph.findOrCreateVertex(OntClass.MODULE, "M1");
		m1.addEdge(OntProperty.USES, graph.findOrCreateVertex(OntClass.SYSTEMINFORMATION, "S1"));
		graph.findOrCreateVertex(OntClass.SYSTEMINFORMATION, "S2").addEdge(OntProperty.USES, m1);
		graph.findOrCreateVertex(OntClass.SYSTEMINFORMATION, "S3");
		new SubsystemDependencyMatrixBuilder(graph, target(), null).buildMatrix(null);

		// The list follows the chain from S1 through M1 to S2; S3, which has no edges, is left
		// out.
		assertEquals("S1 <<SystemInformation>>,M1 <<Module>>,S2 <<SystemInformation>>", files.get("list.csv").toString().trim());
		String matrix = files.get("matrix").toString();
		// Columns S1, S3, S2 and rows S2, S3, S1 in ascending order of their sums.
		assertTrue(matrix.contains("<tr><th>Name</th><th>S1</th><th>S3</th><th>S2</th>"), matrix);
		// Row S1 has its 1 under column S2, so the used system's row is marked in the using
		// system's column.
		assertTrue(matrix.contains("<tr><td>S1</td><td>&nbsp;</td><td>&nbsp;</td><td>1</td><td>1</td><td>0</td></tr>"), matrix);
		assertTrue(matrix.contains("<tr><td>S2</td><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td><td>0</td><td>1</td></tr>"), matrix);
		// The RDF outputs identify vertices as class, dot, base name, such as Module.M1;
		// references carry a leading #.
		assertTrue(files.get("list.rdf").toString().contains("rdf:ID=\"Module.M1\""));
		assertTrue(files.get("list-combined.rdf").toString().contains("rdf:resource=\"#SystemInformation.S2\""));
	}

	@Test
	void aSecondBuilderStartsFromEmptyResultGraphs() throws Exception {
		// Two builders run in turn over separate graphs but write into the same files map, so the
		// second run's writers replace the first's.
		for (String system : new String[] { "A", "B" }) {
			Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "matrix-" + system);
			Vertex module = graph.findOrCreateVertex(OntClass.MODULE, "M" + system);
			module.addEdge(OntProperty.USES, graph.findOrCreateVertex(OntClass.SYSTEMINFORMATION, system + "1"));
			graph.findOrCreateVertex(OntClass.SYSTEMINFORMATION, system + "2").addEdge(OntProperty.USES, module);
			new SubsystemDependencyMatrixBuilder(graph, target(), null).buildMatrix(null);
		}
		assertEquals("B1 <<SystemInformation>>,MB <<Module>>,B2 <<SystemInformation>>", files.get("list.csv").toString().trim());
		// Nothing from system A appears in the second run's combined RDF, so result graphs from
		// the earlier builder do not carry over.
		assertFalse(files.get("list-combined.rdf").toString().contains("A1"));
	}

	@Test
	void unknownNameGivesAnEmptyDependencyGraph() throws Exception {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "matrix-missing");
		graph.findOrCreateVertex(OntClass.SYSTEMINFORMATION, "S1");
		// A name that is missing from the graph yields a dependency graph of size 0, and no
		// exception is thrown.
		Graph result = new SubsystemDependencyMatrixBuilder(graph, target(), null).calculateDependencies("SystemInformation.Nowhere");
		assertEquals(0, result.getSize());
	}
}
