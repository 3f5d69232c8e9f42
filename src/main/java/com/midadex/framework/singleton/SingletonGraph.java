/*
 * Single shared slot for one graph. Setting null empties it again, after which isPopulated reports
 * false.
 */
package com.midadex.framework.singleton;

import com.midadex.framework.vertex.Graph;

/*****************************************************************************************************************************************************
 * This class holds the current active graph.
 */
public class SingletonGraph {

	private static final SingletonGraph _this = new SingletonGraph();

	public static SingletonGraph getInstance() {
		return _this;
	}

	private Graph graph = null;

	public void setGraph(Graph graph) {
		this.graph = graph;
	}

	public boolean isPopulated() {
		// True exactly when a non-null graph is held.
		return graph != null ? true : false;
	}

	public Graph getGraph() {
		return this.graph;
	}
}
