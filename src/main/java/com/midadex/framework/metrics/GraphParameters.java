/*
 * Holds a graph, target ids for BPMN, RDF and GraphML output, and a graph filter. The save and
 * filter setters return this, so calls chain, as in new
 * GraphParameters(s).saveRdf(id).saveGraphml(id).
 */
package com.midadex.framework.metrics;

import com.midadex.framework.graphml.GraphFilter;
import com.midadex.framework.graphml.GraphFilterDefault;
import com.midadex.framework.vertex.Graph;

public class GraphParameters {
	
	private Graph graph = null;
	/**
	 * The three target ids stay null until the matching save method is called.
	 */
	private String targetIdBpmn = null;
	private String targetIdRdf = null;
	private String targetIdGraphml = null;
	/**
	 * Starts as a GraphFilterDefault, so getGraphFilter yields null only if setGraphFilter was
	 * given null.
	 */
	private GraphFilter graphFilter = new GraphFilterDefault();
	private ITaskSupport support;
	
	public GraphParameters(ITaskSupport support) {
		this.support = support;
	}
	
	public void setGraph(Graph graph, ITaskSupport support) {
		this.graph = graph;
	}
	
	
	public Graph getGraph() {
		return graph;
	}
	public String getTargetIdRdf() {
		return this.targetIdRdf;
	}
	public String getTargetIdGraphml() {
		return this.targetIdGraphml;
	}
	public String getTargetIdBpmn() {
		return this.targetIdBpmn;
	}
	public GraphFilter getGraphFilter() {
		return graphFilter;
	}
	
	public GraphParameters saveBpmn(String targetId) {
		this.targetIdBpmn = targetId;
		return this;
	}
	public GraphParameters saveRdf(String targetId) {
		this.targetIdRdf = targetId;
		return this;
	}
	public GraphParameters saveGraphml(String targetId) {
		this.targetIdGraphml = targetId;
		return this;
	}
	
	public GraphParameters setGraphFilter(GraphFilter graphFilter) {
		this.graphFilter = graphFilter;
		return this;
	}
	
}
