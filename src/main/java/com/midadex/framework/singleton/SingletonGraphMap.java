/*
 * Shared name-to-graph map. getOrCreateGraph fills a missing name from the task's local graph and
 * caches it.
 */
package com.midadex.framework.singleton;

import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Graph;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************************************************************************
 * This class is used to hold multiple graphs by name
 *
 */
public class SingletonGraphMap {

	private static final SingletonGraphMap _this = new SingletonGraphMap();

	public static SingletonGraphMap getInstance() {
		return _this;
	}

	private Map<String, Graph> graphMap = new HashMap<String, Graph>();

	public void setGraph(String name, Graph graph) {
		this.graphMap.put(name, graph);
	}

	/**
	 * Tests presence, so a name stored with a null graph still counts as populated.
	 */
	public boolean isPopulated(String nameGraph) {
		return graphMap.containsKey(nameGraph);
	}

	/**
	 * Creates nothing: an unknown name gives null.
	 */
	public Graph getGraph(String nameGraph) {
		return this.graphMap.get(nameGraph);
	}

	public Graph getOrCreateGraph(String name, ITaskSupport support) {
		// Once a name is present, later calls return the cached graph, even a null one, and never
		// ask support again.
		if (graphMap.containsKey(name)) {
			return this.graphMap.get(name);
		}
		Graph g = support.getLocalGraph(name);
		this.graphMap.put(name, g);
		return g;
	}
}
