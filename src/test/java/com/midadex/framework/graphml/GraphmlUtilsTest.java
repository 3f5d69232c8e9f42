/*
 * Checks GraphmlUtils output by parsing it into a DOM. Each test builds a small in-memory graph,
 * writes GraphML through one of the builders, and passes the text to checkGraphml, which the
 * engine tests also use. Clusters are written as nodes that hold the nodes they contain, and XPath
 * counts confirm that a node appears once and inside the right cluster. Further tests cover a
 * containment cycle, per-vertex colours, the two files from saveGraph, and per-module output
 * files.
 */
package com.midadex.framework.graphml;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GraphmlUtilsTest
{
	/** ALPHA calls BETA; BETA sits in cluster CL, which sits in cluster OUTER. */
	private static Graph graph(final String id)
	{
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, id);
		Vertex a = graph.findOrCreateVertex(OntClass.MODULE, "ALPHA");
		Vertex b = graph.findOrCreateVertex(OntClass.MODULE, "BETA");
		a.addEdge(OntProperty.CALLS, b);
		Vertex cl = graph.findOrCreateVertex(OntClass.CLUSTER, "CL");
		cl.addEdge(OntProperty.CONTAINS, b);
		graph.findOrCreateVertex(OntClass.CLUSTER, "OUTER").addEdge(OntProperty.CONTAINS, cl);
		return graph;
	}

	/** Parses the GraphML, checks ids are unique (an edge may have none) and each edge's ends are nodes; returns the edge count. */
	public static int checkGraphml(final String xml, final String... labels) throws Exception
	{
		// The default DocumentBuilderFactory is not namespace-aware, so the y: prefix stays part
		// of the tag name that getElementsByTagName matches below.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		Set<String> ids = new HashSet<>();
		// Nodes, graphs and edges share one id set, so an id may not be reused across element
		// kinds either.
		for (String tag : new String[] { "node", "graph", "edge" })
		{
			NodeList list = doc.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++)
			{
				Element elem = (Element) list.item(i);
				// An edge with no id attribute passes. Any other element, or an edge that has an
				// id, must add an id not seen before.
				assertTrue(("edge".equals(tag) && !elem.hasAttribute("id")) || ids.add(elem.getAttribute("id")), "duplicate id in " + tag);
			}
		}
		NodeList edges = doc.getElementsByTagName("edge");
		for (int i = 0; i < edges.getLength(); i++)
		{
			Element edge = (Element) edges.item(i);
			// Every edge's source and target must name an id collected above.
			assertTrue(ids.contains(edge.getAttribute("source")) && ids.contains(edge.getAttribute("target")));
		}
		Set<String> texts = new HashSet<>();
		for (String tag : new String[] { "y:NodeLabel", "y:EdgeLabel" })
		{
			NodeList list = doc.getElementsByTagName(tag);
			for (int i = 0; i < list.getLength(); i++)
			{
				// An empty label element counts as the empty string. Other labels are read from
				// their first child and trimmed, so whitespace around the text does not matter.
				texts.add(list.item(i).getFirstChild() == null ? "" : list.item(i).getFirstChild().getNodeValue().trim());
			}
		}
		// Each requested label must appear at least once among the node and edge labels. Repeats
		// are not counted here.
		for (String label : labels)
		{
			assertTrue(texts.contains(label), label);
		}
		// Returns the number of edge elements, which callers compare with the edges they expect.
		return edges.getLength();
	}

	@Test
	public void forwardGraphmlHasGroupAndColouredEdge() throws Exception
	{
		StringWriter sw = new StringWriter();
		GraphmlUtils.buildGraphmlForwardFromGraph(graph("gml-forward"), new PrintWriter(sw), null);
		// There is only one edge, for CALLS. The two CONTAINS relations appear as nesting, not as
		// edges.
		assertEquals(1, checkGraphml(sw.toString(), "ALPHA", "BETA", "CL", "OUTER"));
		// The edge line uses the colour GraphmlHelper gives the MODULE class.
		assertTrue(sw.toString().contains("<y:LineStyle color=\"#" + GraphmlHelper.getColor(OntClass.MODULE) + "\""));
		String cl = "//*[name()='y:NodeLabel' and normalize-space()='CL']";
		// The CL label must appear once, even though CL is both contained by OUTER and holds BETA.
		assertEquals("1", XPathFactory.newInstance().newXPath().evaluate("count(" + cl + ")", new InputSource(new StringReader(sw.toString()))), "cluster written once");
		// Starts at OUTER's label, climbs to the nearest enclosing node element, and counts CL
		// labels beneath it. A count of 1 means CL is written inside OUTER.
		assertEquals("1", XPathFactory.newInstance().newXPath().evaluate("count(//*[name()='y:NodeLabel' and normalize-space()='OUTER']/ancestor::*[local-name()='node'][1]" + cl + ")",
				new InputSource(new StringReader(sw.toString()))), "CL inside OUTER");
	}

	@Test
	public void clustersHeldOnlyByACycleAreWrittenOnce() throws Exception
	{
		// C1 and C2 contain each other, so neither has a container outside the cycle. M1 hangs
		// from C1 and is called by M0.
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "gml-cycle");
		Vertex c1 = graph.findOrCreateVertex(OntClass.CLUSTER, "C1");
		Vertex c2 = graph.findOrCreateVertex(OntClass.CLUSTER, "C2");
		c1.addEdge(OntProperty.CONTAINS, c2);
		c2.addEdge(OntProperty.CONTAINS, c1);
		Vertex m1 = graph.findOrCreateVertex(OntClass.MODULE, "M1");
		c1.addEdge(OntProperty.CONTAINS, m1);
		graph.findOrCreateVertex(OntClass.MODULE, "M0").addEdge(OntProperty.CALLS, m1);
		// The same graph goes through both builders: the plain one, and the one that takes a
		// colour map, here empty.
		for (int builder = 0; builder < 2; builder++)
		{
			StringWriter sw = new StringWriter();
			if (builder == 0)
			{
				GraphmlUtils.buildGraphmlForwardFromGraph(graph, new PrintWriter(sw), null);
			}
			else
			{
				GraphmlUtils.buildGraphmlForwardFromGraphWithCustomizedColor(graph, new PrintWriter(sw), null, new HashMap<>());
			}
			assertEquals(1, checkGraphml(sw.toString(), "M0", "M1", "C1", "C2"), sw.toString());
			for (String name : new String[] { "C1", "C2", "M1" })
			{
				// Each cluster in the cycle and M1 must be written exactly once.
				assertEquals("1", XPathFactory.newInstance().newXPath().evaluate("count(//*[name()='y:NodeLabel' and normalize-space()='" + name + "'])",
						new InputSource(new StringReader(sw.toString()))), name + " written once");
			}
		}
	}

	@Test
	public void customizedColorWritesAllNodes() throws Exception
	{
		Graph graph = graph("gml-custom");
		// The map starts empty, so the first run checks that the builder writes both modules with
		// no colours given.
		Map<Vertex, String> colours = new HashMap<>();
		StringWriter sw = new StringWriter();
		GraphmlUtils.buildGraphmlForwardFromGraphWithCustomizedColor(graph, new PrintWriter(sw), null, colours);
		assertEquals(1, checkGraphml(sw.toString(), "ALPHA", "BETA"));
		// Colours are given as six hex digits without a hash, and the output shows them after a #.
		colours.put(graph.findVertex(OntClass.MODULE, "ALPHA"), "123456");
		colours.put(graph.findVertex(OntClass.MODULE, "BETA"), "654321");
		sw = new StringWriter();
		GraphmlUtils.buildGraphmlForwardFromGraphWithCustomizedColor(graph, new PrintWriter(sw), null, colours);
		assertEquals(1, checkGraphml(sw.toString(), "ALPHA", "BETA"));
		assertTrue(sw.toString().contains("<y:Fill color=\"#123456\""));
		// BETA is inside CL, so the check shows that a custom colour also reaches a module nested
		// in a cluster.
		assertTrue(sw.toString().contains("<y:Fill color=\"#654321\""), "colour of a module in a cluster");
	}

	@Test
	public void saveGraphKeepsGraphmlBesideRdf(@TempDir final Path dir) throws Exception
	{
		String path = dir.resolve("saved.xml").toString();
		// saveGraph writes GraphML at the given path and a second file at the same path with .rdf
		// added.
		GraphmlUtils.saveGraph(graph("gml-save"), path);
		assertEquals(1, checkGraphml(Files.readString(Path.of(path)), "ALPHA", "BETA"));
		assertTrue(Files.readString(Path.of(path + ".rdf")).contains("BETA"));
	}

	@Test
	public void moduleGraphmlPerModuleAndOverall(@TempDir final Path dir) throws Exception
	{
		// Every call on the proxy returns a UTF-8 PrintWriter on a file in the temp directory,
		// named by the first argument.
		IAdapterOutput target = (IAdapterOutput) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAdapterOutput.class },
				(proxy, method, args) -> new PrintWriter(new File(dir.toFile(), (String) args[0]), "UTF-8"));
		Graph graph = graph("gml-module");
		GraphFilter filter = new GraphFilterDefault();
		filter.addActiveEdge(OntProperty.CALLS);
		// Writes one file per module, named after the module, and the overall call writes
		// CRUD.graphml. With only CALLS active, each file holds the single ALPHA to BETA edge.
		GraphmlUtils.buildGraphmlFromGraphModule(target, graph, filter);
		GraphmlUtils.buildOverallGraphmlFromGraphModule(target, graph, filter);
		assertEquals(1, checkGraphml(Files.readString(dir.resolve("ALPHA.graphml")), "ALPHA", "BETA"));
		// BETA's own file is checked only for ids, edge ends and its label; its edge count is not
		// asserted.
		checkGraphml(Files.readString(dir.resolve("BETA.graphml")), "BETA");
		assertEquals(1, checkGraphml(Files.readString(dir.resolve("CRUD.graphml")), "ALPHA", "BETA"));
	}
}
