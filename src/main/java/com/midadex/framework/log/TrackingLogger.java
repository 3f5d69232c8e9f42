package com.midadex.framework.log;

import com.midadex.framework.vertex.Graph;

/**
 * Tracks the events of a workflow run into a graph; a null graph tracks nothing.
 */
public class TrackingLogger {

	private final Graph _graph;

	public TrackingLogger(Graph graph) {
		_graph = graph;
	}

	public Graph getGraph() {
		return _graph;
	}
}
