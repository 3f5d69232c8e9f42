/*
 * Two-level map from program to file name to graph, shared through one instance.
 */
package com.midadex.framework.singleton;

import com.midadex.framework.vertex.Graph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*****************************************************************************************************************************************************
 * Holds graphs by program and file name.
 */
public class MapGraphs {

	private static final MapGraphs _this = new MapGraphs();

	public static MapGraphs getInstance() {
		return _this;
	}

	private final Map<String, Map<String, Graph>> mapGraph = new HashMap<String, Map<String, Graph>>();

	/**
	 * Both names are trimmed, and a blank name makes the call a no-op. A second graph for the same
	 * pair replaces the first.
	 */
	public void addGraph(String program0, String fileName0, Graph graph) {
		String program = program0.trim();
		String fileName = fileName0.trim();
		if (program.isEmpty() || fileName.isEmpty()) {
			return;
		}
		if (!mapGraph.containsKey(program)) {
			mapGraph.put(program, new HashMap<String, Graph>());
		}
		mapGraph.get(program).put(fileName, graph);
	}

	/**
	 * For a known program this returns the live key set, so later additions show up in it; an
	 * unknown program gets a fresh empty set.
	 */
	public Set<String> getFiles(String program) {
		if (mapGraph.containsKey(program)) {
			return mapGraph.get(program).keySet();
		}
		return new HashSet<String>();
	}

	/**
	 * Lookup names are not trimmed: a graph added under " PAY " is stored as "PAY", so getGraph("
	 * PAY ", f) returns null.
	 */
	public Graph getGraph(String program, String fileName) {
		if (mapGraph.containsKey(program)) {
			return mapGraph.get(program).get(fileName);
		}
		return null;
	}
}
