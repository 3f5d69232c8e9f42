/*
 * One shared instance, created when the class loads, keeps SharedGraph records by name and
 * GraphParameters by graph name. getGraphParameters creates parameters on first request and tracks
 * the highest number of entries seen. It reports that number through the caller's ITaskSupport.
 * removeGraph drops both records for a graph's field ID.
 */
package com.midadex.framework.vertex;

import com.midadex.framework.metrics.GraphParameters;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.ContentContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SharedGraphs {

	private static final SharedGraphs _this = new SharedGraphs();

	private final Map<String, SharedGraph> mapGraphs = new HashMap<String, SharedGraph>();
	private final SortedMap<String, GraphParameters> supportedGlobalGraphs = new TreeMap<String, GraphParameters>();

	/**
	 * High-water mark of the parameters map's size, starting at 0; it only rises, so later
	 * removals do not lower it.
	 */
	private final ContentContainer<Integer> ccMaxSize = new ContentContainer<Integer>(0);

	private SharedGraphs() {
		
	}
	
	public static SharedGraphs getInstance() {
		return _this;
	}
	
	public void addGraph(String name, String overwrite) {
		mapGraphs.put(name, new SharedGraph(name, overwrite));
	}
	
	public GraphParameters getGraphParameters(String name, ITaskSupport support) {
		if (!supportedGlobalGraphs.containsKey(name)) {
			// Only the support passed with the first request for a name goes into the new
			// GraphParameters; later calls with another support object do not replace it.
			supportedGlobalGraphs.put(name, new GraphParameters(support));
		}

		int size = supportedGlobalGraphs.size();
		// Reports only when the size passes the previous maximum. Growing from 49 to 50 entries
		// calls showStatus, while reaching 101 calls showWarning.
		if (size > ccMaxSize.getCount()) {
			if (size > 100) {
				support.showWarning("Max Active Graph Size", size);
			} else {
				support.showStatus("Max Active Graph Size", size);
			}
			ccMaxSize.setValue(size);
		}

		return supportedGlobalGraphs.get(name);
	}
	
	public Set<String> keySet() {
		
		// A TreeMap key view, in sorted order and backed by the map, so later additions and
		// removals show through it.
		return supportedGlobalGraphs.keySet();
	}

	public void removeGraph(Graph graph) {
		String graphID = graph.getFieldID();
		mapGraphs.remove(graphID);
		if (supportedGlobalGraphs.containsKey(graphID)) {
			supportedGlobalGraphs.remove(graphID);
		} else if (supportedGlobalGraphs.containsKey(graphID.replace("_", "-"))) {
			supportedGlobalGraphs.remove(graphID.replace("_", "-"));
		}
	}	

}
