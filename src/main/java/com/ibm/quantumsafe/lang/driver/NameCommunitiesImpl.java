/*
 * Loads an RDF graph from the task's source stream and runs Louvain community analysis on it. It
 * then saves the graph as GraphML and RDF, using the parameter names that Driver.nameCommunities
 * fills in.
 */
package com.ibm.quantumsafe.lang.driver;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.ViewMode;
import com.midadex.framework.louvain.LouvainAnalysis;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.standalone.IStandaloneTask;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

/**
 * Reads a graph from its RDF source, names its Louvain communities and saves the graph with
 * them as RDF and GraphML.
 */
public class NameCommunitiesImpl implements IStandaloneTask, CoreConstants {

	@Override
	public TaskStatus execute(ITaskSupport support) throws Exception {

		final Graph graph = support.getLocalGraph("communities");
		new VertexLoader(graph).loadContent(support.getSource().getStream());

		LouvainAnalysis.getAnalysis(graph, "target-louvain-text", support);

		support.saveToGraphmlAndRdf("target-graphml", "target-rdf", graph, ViewMode.SHORT_NAME);
		// The named local graph is released only after both files are saved, so a failure earlier
		// skips this call.
		support.removeGraph(graph);
		return new TaskStatus();
	}

	@Override
	public boolean isRunOnce() {
		return false;
	}

	@Override
	public boolean isAlwaysExecute() {
		return true;
	}
}
