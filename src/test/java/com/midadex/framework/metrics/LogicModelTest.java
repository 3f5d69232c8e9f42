/*
 * Builds logic-model graphs from small inline AST documents and checks the control-flow edges
 * between statement vertices. generateLogicResults runs through LogicModelCapturingSupport, so the
 * graphml, rdf and pseudo outputs stay in memory under the names passed in. The edges helper
 * flattens every forward edge of the returned graph into "source -TYPE-> target" lines for string
 * matching. Further tests cover the Python emitter and a switch processed without a current
 * element.
 */
package com.midadex.framework.metrics;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.ast.graph.ASTGraphEmitter;
import com.midadex.framework.ast.graph.AstVertexMap;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.emitter.ModelEmitter;
import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.standalone.ConfigContainer;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class LogicModelTest {

	/**
	 * Used twice in a row to make two identical statements. The expected base names start with a
	 * sequence number, which keeps equal statements apart as distinct vertices.
	 */
	private static final String ASSIGN = "<eq-assign><lhs><identifier text='x'/></lhs><rhs><number text='1'/></rhs></eq-assign>";
	/**
	 * One resolver config shared by every call in the class.
	 */
	private static final TreeResolverConfig TRC = new TreeResolverConfig(DisplayType.PROGRAM_TEXT);

	private static ASTDocument parse(final String xml) {
		return new ASTDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static LogicModelCapturingSupport support() {
		ConfigContainer cc = new ConfigContainer(null);
		// Clustering output is switched off for every run in these tests.
		cc.setProperty("show-clustering", "false");
		return new LogicModelCapturingSupport(cc);
	}

	private static String edges(final Graph graph) {
		StringBuilder sb = new StringBuilder();
		Iterator<Vertex> iter = graph.getIterator();
		while (iter.hasNext()) {
			Vertex v = iter.next();
			for (Edge e : v.getForwardEdges()) {
				// Each line uses base names, which begin with a number and a dot, followed by the
				// element kind and its text.
				sb.append(v.getBaseName()).append(" -").append(e.getEdgeType()).append("-> ").append(e.getTargetVertex().getBaseName()).append("\n");
			}
		}
		return sb.toString();
	}

	@Test
	void equalStatementsStayTwoVerticesJoinedByEdges() throws Exception {
		// In the expected edges the if is numbered 4, the then call 6, the else 7 and the last
		// assignment 9, so numbers follow document order, with gaps for vertices not asserted on.
		ASTDocument ast = parse("<result><procedure-division text='main'>" + ASSIGN + ASSIGN
				+ "<if><condition><identifier text='c'/></condition><then><call text='done'/></then><else><call text='fail'/></else></if>"
				+ "<eq-assign><lhs><identifier text='y'/></lhs><rhs><number text='2'/></rhs></eq-assign>"
				+ "</procedure-division></result>");
		LogicModelCapturingSupport support = support();
		AstVertexMap map = new AstVertexMap();
		// The capturing support files each output under the name given here, which is why
		// output("pseudo") and output("graphml") can be read below. The map records which vertex
		// each AST node became.
		String edges = edges(support.generateLogicResults(support, ast, TRC, "graphml", "rdf", "pseudo", "graphml-r", "rdf-r", "pseudo-r",
				map, new ASTList()));
		// The two equal assignments stay separate vertices, joined in sequence.
		assertTrue(edges.contains("2.eq-assign.x = 1 -NEXT_IN_SEQUENCE-> 3.eq-assign.x = 1\n"), edges);
		// A false condition leads from the if to its else branch.
		assertTrue(edges.contains("4.if.c -NEXT_IN_SEQUENCE_IF_FALSE-> 7.else\n"), edges);
		// The last call of the then branch skips past the else to the statement after the if.
		assertTrue(edges.contains("6.call.DONE -NEXT_IN_SEQUENCE-> 9.eq-assign.y = 2\n"), edges);
		// The condition's first child maps to the if vertex, so looking up the condition's node
		// lands on 4.if.c.
		assertEquals("4.if.c", map.get(ast.getFirstDescendantOrSelf("condition").getFirstChild()).getBaseName());
		// The pseudo code keeps the source's case for the call target (done), while vertex names
		// upper-case it (DONE).
		assertTrue(support.output("pseudo").contains("If c Then \n                     Call done\n"), support.output("pseudo"));
		assertTrue(support.output("graphml").contains("3.eq-assign.x = 1"));
	}

	@Test
	void lastStatementOfEachBranchIsJoinedToWhatFollowsTheIf() throws Exception {
		// The then branch ends in an assignment; the else branch holds a single call with a
		// bracketed argument.
		ASTDocument ast = parse("<result><procedure-division text='main'><if><condition><identifier text='q'/></condition>"
				+ "<then><call text='one'/>" + ASSIGN + "</then><else><call><executable-identifier text='three'><left-parens>"
				+ "<identifier text='x'/></left-parens></executable-identifier></call></else></if>"
				+ "<eq-assign><lhs><identifier text='next'/></lhs><rhs><number text='2'/></rhs></eq-assign></procedure-division></result>");
		LogicModelCapturingSupport support = support();
		String edges = edges(support.generateLogicResults(support, ast, TRC, "g", "r", "p", "gr", "rr", "pr", new AstVertexMap(), new ASTList()));
		// Both branch ends must join the statement that follows the if.
		assertTrue(edges.contains("5.eq-assign.x = 1 -NEXT_IN_SEQUENCE-> 8.eq-assign.next = 2\n"), edges);
		assertTrue(edges.contains("7.call.THREE((X)) -NEXT_IN_SEQUENCE-> 8.eq-assign.next = 2\n"), edges);
		// The call at the start of the then branch is not the branch's end, so it must not jump
		// past the if.
		assertFalse(edges.contains("4.call.ONE -NEXT_IN_SEQUENCE-> 8."), edges);
		// the branch's last statement is found through wrappers and past children without a vertex of their own
		for (String then : new String[] { "<statement><call text='one'/></statement>", "<body><call text='one'/></body>",
				"<call text='one'/><dot/>", "<call text='one'/><comment text='x'/>" }) {
			// Each variant replaces the then body. The else always holds b = 2, and the statement
			// after the if is always w = 0.
			edges = edges(support.generateLogicResults(support, parse("<result><procedure-division text='main'><if><condition><identifier text='p'/>"
					+ "</condition><then>" + then + "</then><else><eq-assign><lhs><identifier text='b'/></lhs><rhs><number text='2'/></rhs></eq-assign></else></if>"
					+ "<eq-assign><lhs><identifier text='w'/></lhs><rhs><number text='0'/></rhs></eq-assign></procedure-division></result>"),
					TRC, "g", "r", "p", "gr", "rr", "pr", new AstVertexMap(), new ASTList()));
			// Vertex numbers shift from one variant to the next, so they are matched with \d+. The
			// (?s) flag lets .* run across newlines.
			assertTrue(edges.matches("(?s).*call\\.ONE -NEXT_IN_SEQUENCE-> \\d+\\.eq-assign\\.w = 0\n.*"), then + "\n" + edges);
			assertTrue(edges.matches("(?s).*eq-assign\\.b = 2 -NEXT_IN_SEQUENCE-> \\d+\\.eq-assign\\.w = 0\n.*"), then + "\n" + edges);
			// Neither the then nor the else wrapper may have its own edge to w.
			assertFalse(edges.matches("(?s).*(then|else) -NEXT_IN_SEQUENCE-> \\d+\\.eq-assign\\.w.*"), then + "\n" + edges);
		}
	}

	@Test
	void pythonKeepsTheCallersTree() {
		// A label containing a dotted call with an argument, an if whose condition also holds a
		// range, and an upper-case call.
		ASTDocument ast = parse("<result><label text='main'><call><executable-identifier text='print.total'><left-parens>"
				+ "<identifier text='a'/></left-parens></executable-identifier></call><if><condition><identifier text='x'/>"
				+ "<range text='r'/></condition><then><return/></then></if><call text='INIT'/></label></result>");
		String python = new ModelEmitter(null, ast.getDocumentElement()).ast2Python(null, ast.getDocumentElement(), TRC);
		// The label becomes a def, print.total becomes printTotal, and the range child does not
		// show in the condition.
		assertTrue(python.contains("def main():\n                 printTotal(a )\n                 if x:\n"), python);
		// INIT is lower-cased to init() and comes after the return.
		assertTrue(python.endsWith("return\n                 init()\n"), python);
		// Emitting must leave the caller's tree whole; the range element is still present.
		assertNotNull(ast.getFirstDescendantOrSelf("range"));
	}

	@Test
	void switchWithoutCurrentElementOnlyWarns() {
		// No element has been processed on this fresh graph, so processSwitch runs with no current
		// element and must return without throwing.
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "switch-without-current");
		assertDoesNotThrow(() -> new ASTGraphEmitter(graph, new AstVertexMap()).processSwitch(TRC));
	}
}
