/*
 * Runs VertexWalker over small hand-built graphs with different selectors. Each selector decides
 * which edges to follow and what status to set at each vertex, and the tests read back the visited
 * vertices, the edges taken, the edge triples that end a branch, and the final status. The graph
 * field starts empty for each test instance, and v reuses an existing vertex when the same class
 * and name are asked for again.
 */
package com.midadex.framework.vertex.walker;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class VertexWalkerTest {

	/**
	 * JUnit makes a new instance for each test by default, so each test builds its graph from
	 * empty.
	 */
	private final Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "walker-test");

	private Vertex v(final OntClass occ, final String name) {
		return graph.findOrCreateVertex(occ, name);
	}

	/**
	 * The base name is used, without the class prefix that getName adds.
	 */
	private static List<String> names(final Vertex[] vertices) {
		return Arrays.stream(vertices).map(Vertex::getBaseName).collect(Collectors.toList());
	}

	@Test
	void forwardFlowFollowsOnlyFlowEdgesAndVisitsEachVertexOnce() {
		// The flow forms the cycle a to b to c to a, plus a CALLS edge from a to d. The walk lists
		// b, c, then a again (reached by c's edge), and leaves out d because CALLS is not a flow
		// edge.
		Vertex a = v(OntClass.COMPUTATIONALLOGIC, "a");
		Vertex b = v(OntClass.COMPUTATIONALLOGIC, "b");
		Vertex c = v(OntClass.COMPUTATIONALLOGIC, "c");
		a.addEdge(OntProperty.NEXT_IN_SEQUENCE, b);
		b.addEdge(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, c);
		c.addEdge(OntProperty.NEXT_IN_SEQUENCE, a);
		a.addEdge(OntProperty.CALLS, v(OntClass.MODULE, "d"));
		VertexWalker walker = new VertexWalker(new ForwardFlowWalker(), a);
		assertEquals(List.of("b", "c", "a"), names(walker.getVertices()));
		// Edge 1 is b to c, which shows that NEXT_IN_SEQUENCE_IF_TRUE is followed like a plain
		// sequence edge.
		assertEquals(OntProperty.NEXT_IN_SEQUENCE_IF_TRUE, walker.getEdges()[1].getEdgeType());
		// Only the edge back to the visited start ends a branch.
		VertexTriple[] ends = walker.getEdgeTriples();
		assertEquals(1, ends.length);
		assertSame(c, ends[0].getSourceVertex());
		// The last COMPUTATIONALLOGIC vertex visited is a, reached again at the end of the cycle.
		assertSame(a, walker.getLastVertex(OntClass.COMPUTATIONALLOGIC));
	}

	@Test
	void forwardFlowStopsAllWalksAtTheTracedVariable() {
		Vertex a = v(OntClass.COMPUTATIONALLOGIC, "a");
		Vertex x = v(OntClass.VARIABLE, "x");
		x.setProperty(VertexProperty.VARIABLE_NAME, "X");
		x.addEdge(OntProperty.DATA_TYPE_DEFINED_BY, v(OntClass.CLASSIFIER, "T"));
		a.addEdge(OntProperty.DEFINES_VARIABLE, x);
		x.addEdge(OntProperty.NEXT_IN_SEQUENCE, v(OntClass.COMPUTATIONALLOGIC, "after"));
		a.addEdge(OntProperty.NEXT_IN_SEQUENCE, v(OntClass.COMPUTATIONALLOGIC, "b"));
		// The walker traces the variable whose VARIABLE_NAME is "X". Reaching x sets
		// STOP_ALL_WALKS, so x is visited and its successor "after" never is.
		VertexWalker walker = new VertexWalker(new ForwardFlowWalker(null, "X"), a);
		assertEquals(VertexWalkerStatus.STOP_ALL_WALKS, walker.getStatus());
		assertTrue(names(walker.getVertices()).contains("x"));
		assertFalse(names(walker.getVertices()).contains("after"));
	}

	@Test
	void crudModuleWalkerFollowsCrudFromModulesAndReferencesFromVariables() {
		// The module m updates v, v references w, and m also calls n. The CRUD selector follows
		// UPDATE from the module and REFERENCES from the variable, but not CALLS, which gives v
		// then w.
		Vertex m = v(OntClass.MODULE, "m");
		Vertex var = v(OntClass.VARIABLE, "v");
		m.addEdge(OntProperty.UPDATE, var);
		var.addEdge(OntProperty.REFERENCES, v(OntClass.VARIABLE, "w"));
		m.addEdge(OntProperty.CALLS, v(OntClass.MODULE, "n"));
		VertexWalker walker = new VertexWalker(new CRUDModuleWalker(), m);
		assertEquals(List.of("v", "w"), names(walker.getVertices()));
	}

	@Test
	void stopCurrentWalkSkipsTheRestOfThatBranchOnly() {
		Vertex root = v(OntClass.MODULE, "root");
		Vertex left = v(OntClass.MODULE, "left");
		Vertex right = v(OntClass.MODULE, "right");
		root.addEdge(OntProperty.USES, left);
		root.addEdge(OntProperty.USES, right);
		left.addEdge(OntProperty.USES, v(OntClass.MODULE, "leftChild"));
		right.addEdge(OntProperty.USES, v(OntClass.MODULE, "rightChild"));
		VertexWalker walker = new VertexWalker(new AbstractVertexWalkSelector() {
			@Override
			public Edge[] getRelatonships(final Vertex input) {
				return input.getEdges(OntProperty.USES);
			}

			@Override
			public VertexWalkerStatus setWalkerStatus(final Vertex input) {
				return input == left ? VertexWalkerStatus.STOP_CURRENT_WALK : VertexWalkerStatus.CONTINUE;
			}

			@Override
			public void setStack(final WalkerContent stackWrapper) {
			}
		}, root);
		// Stopping at "left" ends root's remaining branches too, then the status is cleared.
		assertEquals(List.of("left"), names(walker.getVertices()));
		assertEquals(VertexWalkerStatus.CONTINUE, walker.getStatus());
	}
}
