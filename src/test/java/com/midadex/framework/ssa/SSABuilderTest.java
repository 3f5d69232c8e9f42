/*
 * Tests that SSABuilder numbers variable versions through an AST of assignments, a call and a
 * loop, recording them both as ssa attributes on the AST and as vertices in a graph. The first
 * test prepares the graph with the called routine's parameter list, so the builder can tell which
 * call arguments are written. buildSSA returns a map from each hub vertex to the AST element it
 * stands for, and saveSSA writes the result to five writers.
 */
package com.midadex.framework.ssa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class SSABuilderTest {

	@Test
	void callOutputsAndLoopsGetNewVersions() throws Exception {
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(("<result><definition><identifier text='total'/></definition>"
				+ "<eq-assign><lhs><identifier text='total'/></lhs><rhs><number text='1'/></rhs></eq-assign>"
				+ "<executable-identifier text='compute'><parameter><identifier text='a'/></parameter>"
				+ "<parameter><identifier text='total'/></parameter></executable-identifier>"
				+ "<for><parameter-list><identifier text='i'/><from/><to/></parameter-list></for></result>").getBytes(StandardCharsets.UTF_8)));
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "ssa-calls-and-loops");
		Vertex method = graph.findOrCreateVertex(OntClass.TRANSFERTARGET, "COMPUTE");
		Vertex in = graph.findOrCreateVertex(OntClass.VARIABLE, "compute.in");
		Vertex out = graph.findOrCreateVertex(OntClass.VARIABLE, "compute.out");
		in.setProperty(VertexProperty.TYPE, "input");
		out.setProperty(VertexProperty.TYPE, "output");
		// The NEXT_PARAMETER chain gives the parameters in order, input then output, which pairs
		// them with a and total in the call.
		method.addEdge(OntProperty.NEXT_PARAMETER, in);
		in.addEdge(OntProperty.NEXT_PARAMETER, out);

		SSABuilder builder = new SSABuilder(ast);
		Map<String, String> hubs = new TreeMap<>();
		for (Map.Entry<Vertex, ASTElement> e : builder.buildSSA(graph).entrySet()) {
			hubs.put(e.getKey().getBaseName(), e.getValue().getName());
		}
		// Hubs are numbered in document order across all kinds, and the TreeMap sorts the keys so
		// the string is stable.
		assertEquals("{ASSIGN_1=eq-assign, COMPUTE_2=executable-identifier, LOOP_3=for}", hubs.toString());
		ASTElement call = ast.getFirstDescendantOrSelf("executable-identifier");
		// a is only read, so it keeps version 0000.
		assertEquals("A___0000", call.getFirstChild().getFirstChild().getAttribute("ssa"));
		// total is written as version 0001 by the assignment, then again as 0002 because it is the
		// call's output parameter.
		assertEquals("TOTAL___0002", call.getLastChild().getFirstChild().getAttribute("ssa"));
		assertEquals("output", call.getLastChild().getFirstChild().getAttribute("direction"));

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		builder.saveSSA(graph, pw, pw, pw, pw, new PrintWriter(new StringWriter()));
		pw.flush();
		// The loop variable i gets its first version, which shows up in the saved text. The fifth
		// writer is discarded.
		assertTrue(sw.toString().contains("I___0001"), sw.toString());
	}

	@Test
	void rightSideReadsTheVersionBeforeTheWrite() {
		ASTDocument ast = new ASTDocument(new ByteArrayInputStream(("<result><eq-assign><lhs><identifier text='x'/></lhs><rhs><number text='0'/></rhs></eq-assign>"
				+ "<eq-assign><lhs><identifier text='x'/></lhs><rhs><identifier text='x'/><plus/><number text='1'/></rhs></eq-assign></result>")
				.getBytes(StandardCharsets.UTF_8)));
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "ssa-read-before-write");
		new SSABuilder(ast).buildSSA(graph);
		Vertex assign = graph.findOrCreateVertex(OntClass.COMPUTATIONALDIRECTIVE, "ASSIGN_2");
		// The right side of ASSIGN_2 reads X___0001 from the first assignment, not the X___0002
		// that it is writing.
		assertEquals("X___0001", assign.getFirstVertex(OntProperty.USES, OntClass.VARIABLE).getBaseName());
		// findOrCreateVertex works as a lookup here. A wrong name would create a fresh vertex with
		// no USES edge, and the check would fail.
		assertEquals(assign, graph.findOrCreateVertex(OntClass.VARIABLE, "X___0002").getFirstVertex(OntProperty.USES, OntClass.COMPUTATIONALDIRECTIVE));
	}
}
