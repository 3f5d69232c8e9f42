/*
 * Shared name-to-graph map. Graphs are added explicitly or, through the two-argument getGraph,
 * built on first request from the task's local graph and then cached.
 */
package com.midadex.framework.singleton;

import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Graph;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************************************************************************
 * Holds graphs by name.
 */
public class GraphSingleton {

	private static final GraphSingleton _this = new GraphSingleton();

	public static GraphSingleton getInstance() {
		return _this;
	}

	final Map<String, Graph> map = new HashMap<String, Graph>();

	private GraphSingleton() {
	}

	public boolean containsName(String name) {
		return map.containsKey(name);
	}

	/**
	 * Returns null for an unknown name and creates nothing.
	 */
	public Graph getGraph(String name) {
		return map.get(name);
	}

	public Graph getGraph(String name, ITaskSupport support) {
		// The test is on presence, not value: once a name is cached, even with null, support is
		// not asked again.
		if (!map.containsKey(name)) {
			map.put(name, support.getLocalGraph(name));
		}
		return map.get(name);
	}

	/**
	 * Replaces any graph held under the name and returns the argument.
	 */
	public Graph addGraph(String name, Graph graph) {
		map.put(name, graph);
		return graph;
	}

	public boolean isPopulated(String name) {
		return map.containsKey(name);
	}
}
