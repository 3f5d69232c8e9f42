/*
 * Builds a small memory graph whose text, names and edge property hold XML-special characters,
 * writes it as RDF or XML, and checks what comes back. sample creates the source graph, reload
 * parses RDF text into a fresh memory graph through VertexLoader, and describe flattens any graph
 * into sorted strings so two graphs can be compared with one equals. The tests cover plain and
 * sorted RDF round trips, XML nesting along CALLS edges, and a load of broken RDF that must raise
 * TaskException.
 */
package com.midadex.framework.vertex.persistence.rdf;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.RelationProperty;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.impl.VertexTraceImpl;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class GraphRdfRoundTripTest {

	/**
	 * MAIN-PROG gets a trace, text holding <, &&, > and both quote kinds, and a name that already
	 * contains an entity. Its CALLS edge carries a type holding markup, and SUB.PROG references
	 * WS_X, so both edge kinds and a chain of three vertices are present.
	 */
	static Graph sample() {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "rdf-source");
		Vertex main = graph.findOrCreateVertex(OntClass.MODULE, "MAIN-PROG", new VertexTraceImpl("file:main.cbl#12"));
		Vertex sub = graph.findOrCreateVertex(OntClass.MODULE, "SUB.PROG");
		Vertex var = graph.findOrCreateVertex(OntClass.VARIABLE, "WS_X");
		main.setProperty(VertexProperty.TEXT, "IF A < B && C > \"D\" 'E'");
		main.setProperty(VertexProperty.NAME, "R&amp;D");
		main.addProperty(VertexProperty.LINE_COUNT, 7);
		main.setDescription("main module");
		main.addEdge(OntProperty.CALLS, sub).setProperty(RelationProperty.TYPE, "static <a&b>");
		sub.addEdge(OntProperty.REFERENCES, var);
		return graph;
	}

	/** Every vertex with its properties, description, trace and edges, as sorted lines. */
	static TreeSet<String> describe(final Graph graph) {
		// A TreeSet sorts the lines and merges identical ones, so the comparison ignores the order
		// in which vertices, properties and edges are iterated.
		TreeSet<String> lines = new TreeSet<>();
		for (Iterator<Vertex> iter = graph.getIterator(); iter.hasNext();) {
			Vertex v = iter.next();
			// The description and trace are written even when they are null, so a lost or added
			// trace shows up as a differing line.
			lines.add(v.getName() + " desc=" + v.getDescription() + " trace=" + v.getTrace());
			for (VertexProperty p : v.getProperties())
				lines.add(v.getName() + " " + p.getName() + "=" + v.getProperty(p));
			for (Edge e : v.getEdges())
				lines.add(v.getName() + " " + e + " type=" + e.getProperty(RelationProperty.TYPE));
		}
		return lines;
	}

	static Graph reload(final String rdf, final String id) {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, id);
		// The RDF text is turned back into UTF-8 bytes because loadContent reads a stream.
		new VertexLoader(graph).loadContent(new ByteArrayInputStream(rdf.getBytes(StandardCharsets.UTF_8)));
		return graph;
	}

	@Test
	void savedAndReloadedGraphEqualsTheOriginal() {
		Graph graph = sample();
		StringWriter out = new StringWriter();
		graph.toRDF(out);
		// The graph is reloaded under a different id from the source graph "rdf-source".
		Graph loaded = reload(out.toString(), "rdf-target");
		assertEquals(describe(graph), describe(loaded));
		// getName includes the class prefix, e.g. "Module.MAIN-PROG". "R&amp;D" must come back as
		// these same seven characters and not as "R&D", so the escaping on write and the
		// unescaping on load have to cancel out exactly.
		assertTrue(describe(loaded).contains("Module.MAIN-PROG text=IF A < B && C > \"D\" 'E'"));
		assertTrue(describe(loaded).contains("Module.MAIN-PROG name=R&amp;D"));
		assertTrue(describe(loaded).contains("Module.MAIN-PROG calls-->Module.SUB.PROG type=static <a&b>"));
	}

	@Test
	void sortedRdfReloadsTheSameGraph() {
		Graph graph = sample();
		StringWriter out = new StringWriter();
		// The second argument asks for sorted output, and the reload must still rebuild the same
		// graph.
		graph.toRDF(out, true);
		assertEquals(describe(graph), describe(reload(out.toString(), "rdf-sorted")));
	}

	@Test
	void xmlNestsVerticesAlongTheGivenEdgeAndEscapesNames() throws Exception {
		Graph graph = sample();
		// A<B calls MAIN-PROG, so the expected CALLS nesting is A<B, then MAIN-PROG, then
		// SUB.PROG. The < in the name must be escaped in the attribute, or the DOM parse below
		// fails.
		graph.findOrCreateVertex(OntClass.MODULE, "A<B").addEdge(OntProperty.CALLS, graph.findVertex(OntClass.MODULE, "MAIN-PROG"));
		StringWriter out = new StringWriter();
		graph.toXML(out, OntProperty.CALLS);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(out.toString())));
		// getElementsByTagName returns elements in document order, so item 0 is the outermost
		// Module.
		org.w3c.dom.Element root = (org.w3c.dom.Element) doc.getDocumentElement().getElementsByTagName("midadex:Module").item(0);
		assertEquals("Module.A<B", root.getAttribute("name"));
		org.w3c.dom.Element child = (org.w3c.dom.Element) root.getElementsByTagName("midadex:Module").item(0);
		assertEquals("Module.MAIN-PROG", child.getAttribute("name"));
		assertEquals("Module.SUB.PROG", ((org.w3c.dom.Element) child.getElementsByTagName("midadex:Module").item(0)).getAttribute("name"));
	}

	@Test
	void malformedRdfFailsTheLoad() {
		StringWriter out = new StringWriter();
		sample().toRDF(out);
		String rdf = out.toString();
		// The first half of the text is kept and an element closed by a mismatched tag is
		// appended, so the document is not well-formed, whatever point the cut lands on.
		String broken = rdf.substring(0, rdf.length() / 2) + "<midadex:Module rdf:ID=\"X\"></wrong>";
		assertThrows(TaskException.class, () -> reload(broken, "rdf-broken"));
	}
}
