/*
 * Builds a directed graphviz-java graph from the framework Graph by walking forward edges depth
 * first. Each vertex from the graph iterator that is not yet visited starts a walk. The visited
 * set is shared across walks, so each vertex's edges are followed once. Computational-logic
 * vertices are drawn as blue diamonds.
 */
package com.midadex.framework.dot.utilities;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import guru.nidi.graphviz.attribute.Color;
import guru.nidi.graphviz.attribute.Shape;
import guru.nidi.graphviz.model.Factory;
import guru.nidi.graphviz.model.MutableGraph;
import guru.nidi.graphviz.model.MutableNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The Class GraphVizUtils.
 */
public class GraphVizUtils {

	/**
	 * Gets the graph viz.
	 *
	 * @param graph the graph
	 * @param name the graph name
	 * @return the graph viz
	 */
	public static MutableGraph getMutableGraphViz(Graph graph, String name) {
		MutableGraph mgv = Factory.mutGraph(name).setDirected(true);

		Set<Vertex> visited = new HashSet<>();
		Iterator<Vertex> iter = graph.getIterator();
		while (iter.hasNext()) {
			Vertex vSource = iter.next();
			// Vertices reached from an earlier start are skipped, so only unreached ones begin a
			// new walk.
			if (!visited.contains(vSource)) {
				walkAndCreateDotGraph(visited, vSource, mgv);
			}
		}

		// A vertex with no forward edges that no edge reaches adds no node, since nodes enter the
		// graph only through links.
		return mgv;
	}
	
	/**
	 * Walk and create dot graph.
	 *
	 * @param visited the visited
	 * @param vSource the v source
	 * @param mgv the mgv
	 */
	@SuppressWarnings("unlikely-arg-type")
	private static void walkAndCreateDotGraph(Set<Vertex> visited, Vertex vSource, MutableGraph mgv) {
        // Marking a vertex before following its edges stops cycles from recursing forever. A
        // vertex met again still gets its incoming link but is not walked twice.
        if (!visited.contains(vSource)) {
            visited.add(vSource);
            Iterator<Edge> iterEdge = vSource.getForwardEdges().iterator();
            while (iterEdge.hasNext()) {
            	Edge e = iterEdge.next();
            	Vertex vTarget = e.getTargetVertex();
            	
            	String sClassName = vSource.getClassName();
            	String vClassName = vTarget.getClassName();
            	// Nodes are created afresh for each edge and named only by the vertex base name.
            	MutableNode nSource = Factory.mutNode(vSource.getBaseName());
            	MutableNode nTarget = Factory.mutNode(vTarget.getBaseName());
            	// Style is only added when an equal node is not yet in the graph, with the class
            	// name compared ignoring case.
            	if (!mgv.nodes().contains(nSource)) {
            		if (sClassName.equalsIgnoreCase(OntClass.COMPUTATIONALLOGIC.toString())) {
            			nSource.add(Shape.DIAMOND, Color.BLUE);
            		}
            	}
            	if (!mgv.nodes().contains(nTarget)){
            		if (vClassName.equalsIgnoreCase(OntClass.COMPUTATIONALLOGIC.toString())) {
						nTarget.add(Shape.DIAMOND, Color.BLUE);
					} 
            	} 
            	// Each forward edge adds one source-to-target link. The recursion into the target
            	// deepens the call stack by one for each vertex along a path.
            	mgv.add(nSource.addLink(nTarget));
            	walkAndCreateDotGraph(visited, vTarget, mgv);
            }
        }
    }
}
