/*
 * A Graph that also holds a list of further graphs, and can be closed.
 */
package com.midadex.framework.vertex;

import java.util.List;

public interface MirrorGraph extends Graph {

	public void addGraph(Graph slaveGraph);
	
	public void close();

	public List<Graph> getGraphs();

}
