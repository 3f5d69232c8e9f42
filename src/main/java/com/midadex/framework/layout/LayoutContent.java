/*
 * Splits a graph into layout rows and hands them to LayoutGrid. buildLayout walks the graph from
 * each start vertex found by LayoutBuilder and ranks all vertices through VertexGrid. It then
 * creates one row per rank key and places each vertex carrying MAX_LOOP_DEPTH in a row, left to
 * right in graph iteration order. Both fields keep their contents, so a second call on the same
 * instance adds rows to the existing list.
 */
package com.midadex.framework.layout;

import com.midadex.framework.bpmn.LayoutBuilder;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.util.VertexGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Stack;

public class LayoutContent {

	private final List<LayoutRow> listRow = new ArrayList<>();
	private final Map<VertexTriple, List<LayoutPoint>> routes = new HashMap<>();

	public List<LayoutRow> getListRow() {
		return listRow;
	}

	public LayoutGrid buildLayout(Graph graph) {

		VertexGrid vg = new VertexGrid();
		LayoutBuilder lb = new LayoutBuilder();
		VertexSet setStart = lb.getStartVetices(graph);
		// Sum of every vertex's edge list size, passed unchanged to each walk.
		int edgeCount = 0;
		Iterator<Vertex> iter = graph.getIterator();
		while (iter.hasNext()) {
			Vertex v = iter.next();
			edgeCount += v.getEdges().size();
		}

		for (Vertex v : setStart) {
			lb.formatAndWalkGraph(v, new Stack<>(), new ArrayList<>(),
					edgeCount);
		}

		Iterator<Vertex> iter1 = graph.getIterator();
		while (iter1.hasNext()) {
			Vertex v = iter1.next();
			vg.addVertex(v);
		}

		SortedMap<Integer, List<List<VertexTriple>>> mapVertexRank = vg
				.getMapVertexRank();
		for (int p = 0; p < mapVertexRank.size(); p++) {
			LayoutRow lr = new LayoutRow(p);
			listRow.add(lr);
		}

		Iterator<Vertex> iter2 = graph.getIterator();
		while (iter2.hasNext()) {
			Vertex v = iter2.next();
			// The rank of MAX_LOOP_DEPTH among the depths picks the row; vertices without it are left
			// out of the layout.
			Integer index = v.getIntegerProperty(VertexProperty.MAX_LOOP_DEPTH);
			if (index != null) {
				// headMap counts the keys below index: with keys {0, 2, 5}, depth 5 goes to row 2.
				LayoutRow layoutRow = listRow.get(mapVertexRank.headMap(index).size());
				List<LayoutObject> los = layoutRow.getLayoutObjects();
				// The column is the number of objects already in the row.
				los.add(new LayoutObject(v, los.size()));
			}
		}

		// routes is handed in and filled by LayoutGrid with one route per routed forward edge.
		return new LayoutGrid(this, routes);
	}

	public Map<VertexTriple, List<LayoutPoint>> getRoutes() {
		return routes;
	}

}
