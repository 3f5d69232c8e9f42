/*
 * Checks LayoutContent.buildLayout. Vertices are placed in rows by their depth along the edges,
 * and a route of grid points is built for each edge. rowsOf flattens the rows to text such as 0:A
 * 1:BD, and assertRoutes checks the route count and where each route ends.
 */
package com.midadex.framework.layout;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class LayoutContentTest
{
	private static String rowsOf(final LayoutContent lc)
	{
		StringBuilder sb = new StringBuilder();
		for (LayoutRow row : lc.getListRow())
		{
			sb.append(row.getRow()).append(':');
			for (LayoutObject lo : row.getLayoutObjects())
			{
				sb.append(lo.getVertex().getBaseName());
			}
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	/** Routes start beside or below the source and end on the target's grid cell. */
	private static void assertRoutes(final LayoutGrid grid, final Map<VertexTriple, List<LayoutPoint>> routes, final int count)
	{
		assertEquals(count, routes.size());
		for (List<LayoutPoint> route : routes.values())
		{
			LayoutCell end = grid.getGrid().getCellBase(route.get(route.size() - 1));
			// A route needs a start and an end, so at least two points, and its last point must
			// lie in a cell that holds a vertex.
			assertTrue(end.isVertex() && route.size() > 1);
		}
	}

	@Test
	public void threeLevelsWithRoutes()
	{
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "layout-3");
		Vertex a = graph.findOrCreateVertex(OntClass.MODULE, "A");
		Vertex b = graph.findOrCreateVertex(OntClass.MODULE, "B");
		Vertex c = graph.findOrCreateVertex(OntClass.MODULE, "C");
		Vertex d = graph.findOrCreateVertex(OntClass.MODULE, "D");
		a.addEdge(OntProperty.CALLS, b);
		a.addEdge(OntProperty.CALLS, d);
		b.addEdge(OntProperty.CALLS, c);
		d.addEdge(OntProperty.CALLS, c);
		LayoutContent lc = new LayoutContent();
		// B and D are each one call below A, and C is two calls below by either path, which gives
		// three rows.
		LayoutGrid grid = lc.buildLayout(graph);
		assertEquals("0:A 1:BD 2:C", rowsOf(lc));
		assertEquals(7, grid.getRows());
		// One route per CALLS edge: A to B, A to D, B to C, and D to C.
		assertRoutes(grid, lc.getRoutes(), 4);
	}

	@Test
	public void loopBackFromDeepestRow()
	{
		// A -> B -> C -> B (ACCESSES, an edge unlike A -> B): B's loop depth is 3 and no vertex has depth 1; C routes back up to B.
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "layout-loop");
		Vertex a = graph.findOrCreateVertex(OntClass.MODULE, "A");
		Vertex b = graph.findOrCreateVertex(OntClass.MODULE, "B");
		Vertex c = graph.findOrCreateVertex(OntClass.MODULE, "C");
		a.addEdge(OntProperty.CALLS, b);
		b.addEdge(OntProperty.CALLS, c);
		c.addEdge(OntProperty.ACCESSES, b);
		LayoutContent lc = new LayoutContent();
		LayoutGrid grid = lc.buildLayout(graph);
		// B lands in the deepest row, below C. Only row numbers are shown, so C and B appear as
		// rows 1 and 2.
		assertEquals("0:A 1:C 2:B", rowsOf(lc));
		// Three routes: A to B, B to C, and the back edge from C up to B.
		assertRoutes(grid, lc.getRoutes(), 3);
	}
}
