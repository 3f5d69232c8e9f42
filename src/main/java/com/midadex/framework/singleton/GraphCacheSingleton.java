package com.midadex.framework.singleton;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.graphml.GraphmlUtils;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Graph;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/*********************************************************************************************************************************************
 * Caches parsed graphs per task context, target name and instance name.
 */
public class GraphCacheSingleton
		implements CoreConstants {

	static final GraphCacheSingleton _this = new GraphCacheSingleton();

	/**
	 * Entries are never removed. The flush methods write graphs out but keep them cached.
	 */
	private final Map<GraphCacheSingleItem, Graph> map = new HashMap<GraphCacheSingleItem, Graph>();

	private GraphCacheSingleton() {
	}

	public static GraphCacheSingleton getInstance() {
		return _this;
	}

	/**
	 * This function will check whether a graph has already been parsed for a specific file in the context of a specific task. If not the graph will be
	 * read in and cached. If the source yields no graph, a local graph is cached instead.
	 * 
	 * @param support     The current task context
	 * @param targetName  The source file name
	 * @param instanceName The program/schema/root name of the file
	 * @return The parsed Graph
	 * @throws Exception If the graph cannot be loaded
	 */
	public Graph loadGraph(ITaskSupport support, String targetName, String instanceName) throws Exception {
		GraphCacheSingleItem graphCacheSingleItem = new GraphCacheSingleItem(support, targetName, instanceName);
		// containsKey is used so that an entry stored as null still counts as loaded.
		if (map.containsKey(graphCacheSingleItem)) {
			return map.get(graphCacheSingleItem);
		}
		// The source is asked first, using the "target.instance" name and the supplemental input
		// stream for the same pair.
		Graph graph = support.getSource().loadAsGraph(graphCacheSingleItem.getGraphName(), support.getNamedSupplementalFileInputStream(targetName, instanceName));
		if (graph != null) {
			map.put(graphCacheSingleItem, graph);
			return graph;
		}
		// The fallback result is cached as well, so the source is not asked again for this key.
		graph = support.getLocalGraph(graphCacheSingleItem.getGraphName());
		map.put(graphCacheSingleItem, graph);
		return graph;
	}

	/**
	 * This function saves the cached graphs in GraphML format.
	 * 
	 * @param targetName The target source file name to be saved in a like named file.
	 * @param filter The filter that reduces the data being stored.
	 * @throws IOException If a graph cannot be output.
	 */
	public void flushAndSaveGraphml(String targetName, GraphFilter filter) throws IOException {
		// Every graph is written under the given targetName and its entry's instance name. The
		// entry's own target name is not used.
		for (GraphCacheSingleItem name : map.keySet()) {
			ITaskSupport support = name.getSupport();
			Graph graph = map.get(name);
			String instanceName = name.getInstanceName();
			PrintWriter out = support.getNamedSupplementalPrintWriter(targetName, instanceName);
			try {
				GraphmlUtils.buildGraphmlForwardFromGraph(graph, out, filter);
			} finally {
				// Each writer is closed before the next one is opened.
				support.flushAndClose(out);
			}
		}
	}

	/**
	 * This function stores any cached graphs in RDF format.
	 * @throws IOException Whenever I/O errors occur
	 */
	public void flushAndSaveRdf() throws IOException {
		// Unlike the GraphML flush, each graph is written under its own target and instance name.
		for (GraphCacheSingleItem name : map.keySet()) {
			ITaskSupport support = name.getSupport();
			String targetName = name.getTargetName();
			String instanceName = name.getInstanceName();
			Graph graph = map.get(name);

			PrintWriter out = support.getNamedSupplementalPrintWriter(targetName, instanceName);
			try {
				graph.toRDF(out);
			} finally {
				support.flushAndClose(out);
			}
		}
	}
}
