/*
 * Checks the GraphmlUtilsTng engine and its GraphmlBuilder, using checkGraphml from
 * GraphmlUtilsTest. It covers forward output, per-module and overall files, escaping of &, edges
 * to nodes that were never added, a builder that writes every node kind, and the text form of
 * conditions. Edges here carry their type as a visible label, such as calls.
 */
package com.midadex.framework.graphml.engine;

import static com.midadex.framework.graphml.GraphmlUtilsTest.checkGraphml;
import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.enumeration.GraphmlGenricNodes;
import com.midadex.framework.enumeration.GraphmlShapeNodes;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.graphml.GraphFilterDefault;
import com.midadex.framework.graphml.GraphmlHelper;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GraphmlUtilsTngTest
{
	private static Graph graph(final String id)
	{
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, id);
		Vertex a = graph.findOrCreateVertex(OntClass.MODULE, "ALPHA");
		a.addEdge(OntProperty.CALLS, graph.findOrCreateVertex(OntClass.MODULE, "BETA"));
		return graph;
	}

	@Test
	public void forwardGraphmlLinksNodeIds() throws Exception
	{
		StringWriter sw = new StringWriter();
		// The edge label calls comes from the CALLS property.
		GraphmlUtilsTng.buildGraphmlForwardFromGraph(graph("tng-forward"), new PrintWriter(sw), null);
		assertEquals(1, checkGraphml(sw.toString(), "ALPHA", "BETA", "calls"));
		assertTrue(sw.toString().contains("color=\"#" + GraphmlHelper.getColor(OntClass.MODULE) + "\""));
	}

	@Test
	public void moduleGraphmlLabelsEdgeWithItsType(@TempDir final Path dir) throws Exception
	{
		IAdapterOutput target = (IAdapterOutput) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdapterOutput.class },
				(proxy, method, args) -> new PrintWriter(new File(dir.toFile(), (String) args[0]), "UTF-8"));
		GraphFilter filter = new GraphFilterDefault();
		filter.addActiveEdge(OntProperty.CALLS);
		GraphmlUtilsTng.buildGraphmlFromGraphModule(target, graph("tng-module"), filter);
		// The graph is built again under the same id, and BETA calling ALPHA is added before the
		// overall run, so the overall file has edges in both directions.
		Graph graph = graph("tng-module");
		graph.findVertex(OntClass.MODULE, "BETA").addEdge(OntProperty.CALLS, graph.findVertex(OntClass.MODULE, "ALPHA"));
		GraphmlUtilsTng.buildOverallGraphmlFromGraphModule(target, graph, filter);
		assertEquals(1, checkGraphml(Files.readString(dir.resolve("ALPHA.graphml")), "ALPHA", "BETA", "calls"));
		String crud = Files.readString(dir.resolve("CRUD.graphml"));
		checkGraphml(crud, "ALPHA", "BETA", "calls");
		// Splitting on "<node " gives one more piece than there are matches, so subtracting one
		// counts the node elements. The count of 2 means ALPHA and BETA each appear once despite
		// the edges in both directions.
		assertEquals(2, crud.split("<node ").length - 1, "one node a name");
	}

	@Test
	public void ampersandIsEscapedInNodeAndEdgeLabels() throws Exception
	{
		StringWriter sw = new StringWriter();
		// The builder is used directly. Nodes are added by name with a view mode and fill colour,
		// edges by source name, target name and label, and save writes the document.
		GraphmlBuilder builder = new GraphmlBuilder(null, new PrintWriter(sw), null);
		builder.addNode("R&D", ViewMode.FULL_NAME, "FFFFFF");
		builder.addNode("X", ViewMode.FULL_NAME, "FFFFFF");
		builder.addEdge("R&D", "X", "a&b");
		builder.save();
		// The text parses only if & is written as an entity, and after parsing the labels read
		// back as R&D and a&b.
		assertEquals(1, checkGraphml(sw.toString(), "R&D", "a&b"));
	}

	@Test
	public void edgeToUnknownNodeIsNotWritten()
	{
		StringWriter sw = new StringWriter();
		GraphmlBuilder builder = new GraphmlBuilder(null, new PrintWriter(sw), null);
		builder.addNode("A", ViewMode.FULL_NAME, "FFFFFF");
		// The target MISSING was never added as a node, so the edge is left out of the output.
		builder.addEdge("A", "MISSING", "x");
		builder.save();
		assertFalse(sw.toString().contains("<edge"));
	}

	@Test
	public void testBuilderChainsEveryShape() throws Exception
	{
		StringWriter sw = new StringWriter();
		// Only the constructor is called, and the writer already holds a full document afterwards.
		new GraphmlTestBuilder(null, new PrintWriter(sw), null);
		// The expected edge count equals the number of generic node kinds plus the number of shape
		// node kinds.
		assertEquals(GraphmlGenricNodes.values().length + GraphmlShapeNodes.values().length, checkGraphml(sw.toString()));
	}

	@Test
	public void formatConditionalKeepsIdentifiers()
	{
		// Operators are spelled out: LT becomes LESS THAN, GT becomes GREATER THAN, and && becomes
		// AND on its own line between \r separators. Identifiers such as SALT and GTOTAL, which
		// contain those letters, are left whole.
		assertEquals("SALT LESS THAN 3\rAND\rGTOTAL GREATER THAN Y", GraphmlUtilsTng.formatConditional("SALT LT 3 && GTOTAL GT Y"));
	}
}
