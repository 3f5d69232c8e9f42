/*
 * Process-wide registry of Graph objects keyed by lowercased field ID, with named groups of field
 * IDs, root names and temporary stream wrappers tied to extended-memory graphs. Graphs enter
 * through setGraph, or through the findOrCreate methods, which build a missing graph with
 * VertexFactory and then store it here. Groups can reference only field IDs that are already
 * registered. removeGraph and removeTempGraph take a field out of the map and out of every group.
 */
package com.midadex.framework.vertex.factory;

import com.midadex.framework.adapter.IWorkflowStreamWrapper;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.enumeration.ReportingStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GraphContainer {
	
	/**
	 * Graphs by field ID; every writer lowercases the key, so "Sales" and "sales" reach the same
	 * graph.
	 */
	private final Map<String, Graph> _graph = new ConcurrentHashMap<String, Graph>();
	/**
	 * Root names looked up by exact, case-sensitive id in getVertexRoot.
	 */
	private final Map<String, String> _vertexRoot = new ConcurrentHashMap<String, String>();
	/**
	 * Lowercased group ID to lowercased field IDs; the copy-on-write lists let removeGraph edit
	 * them while other threads iterate.
	 */
	private final Map<String, List<String>> _graphGroup = new ConcurrentHashMap<String, List<String>>();
	/**
	 * Lowercased field ID to the wrapper registered with its extended-memory graph;
	 * removeTempGraph matches these wrappers by identity.
	 */
	private final Map<String, IWorkflowStreamWrapper> _tempGraph = new ConcurrentHashMap<String, IWorkflowStreamWrapper>();
	/**
	 * Eagerly built single instance; the constructor is private, so getInstance is the only way
	 * in.
	 */
	private static final GraphContainer _this = new GraphContainer();
	
	private  GraphContainer() {
	}
	
    public static GraphContainer getInstance() {
		return _this;
    }
    
    
    /**
     * Reports only the entry count of each of the four maps.
     */
    public String getStatus() {
    	StringBuffer sb = new StringBuffer();
    	sb.append("*********** Graph ***********\n\n");
    	sb.append(_graph.size() + " vertex Fields\n");
    	sb.append(_vertexRoot.size() + " vertex Root\n");
    	sb.append(_graphGroup.size() + " vertex Field Group\n");
    	sb.append(_tempGraph.size() + " Temp vertex Fields\n");
    	return sb.toString();
    }
    
    /**
     * Same result as findGraph; both methods lock this container.
     */
    public synchronized Graph getGraph(String fieldID) {
    	Graph result = findGraph(fieldID);
    	return result;
    }
    
    public synchronized Graph findGraph(String fieldID) {
    	// A null ID or an unknown ID yields null.
    	if((fieldID != null)&&(_graph.containsKey(fieldID.toLowerCase()))) {
    		return _graph.get(fieldID.toLowerCase());
    	} else
    		return null;
    }
    
    public boolean existsGraph(String fieldID) {
    	boolean exists = false;
    	if((fieldID != null)&&(_graph.containsKey(fieldID.toLowerCase()))) {
    		exists = true;
    	}
    	return exists;
    }
    
    public boolean existsGraphGroup(String groupID) {
    	boolean exists = false;
    	if((groupID != null)&&(_graphGroup.containsKey(groupID.toLowerCase()))) {
    		exists = true;
    	}
    	return exists;
    }
    
    /**
     * Does nothing when either ID is null or when the field is not registered. The group list is
     * created on first use, and duplicates are skipped, so two calls of ("G","Sales") leave group
     * "g" holding ["sales"] once.
     */
    public void addGraphToGroup(String groupID, String fieldID) throws Exception {
    	if((fieldID != null)&&(groupID != null)) {
    		String field = fieldID.toLowerCase();
    		String group = groupID.toLowerCase();
    		if(_graph.containsKey(field)) {
    			List<String> fieldList;
    			if(_graphGroup.containsKey(group)) {
    				fieldList = _graphGroup.get(group);
    			} else {
    				fieldList = new CopyOnWriteArrayList<String>();
    				_graphGroup.put(group, fieldList);
    			}
    			if(!fieldList.contains(field)) {
    				fieldList.add(field);
    			}
    		}
    	}
    }
    
	/**
	 * Returns an empty string and logs a warning when the name is absent; unlike the other
	 * lookups, the name is not lowercased.
	 */
	public String getVertexRoot(String name) throws Exception {
		String result = "";
		if(_vertexRoot.containsKey(name)) {
			result = _vertexRoot.get(name);
		} else {
			CoreLogger.warning("root folder with id=\"" + name + "\" does not exist");
		}
		return result;
	}
	
	
	/**
	 * A null ID or a null graph is ignored; otherwise any graph already stored under the
	 * lowercased ID is replaced.
	 */
	public void setGraph(String fieldID, Graph graph) throws Exception {
		
		if((fieldID != null)&&(graph != null)) {
			_graph.put(fieldID.toLowerCase(), graph);
		}
	}
	
	/**
	 * The group link is made whenever the field is registered after the put, so a null graph still
	 * groups a field that was registered earlier.
	 */
	public void setGraph(String groupID, String fieldID, Graph graph) throws Exception {
		setGraph(fieldID, graph);
		if(fieldID != null && _graph.containsKey(fieldID.toLowerCase())) {
			addGraphToGroup(groupID, fieldID);
		}
	}
	
	/**
	 * Copies a snapshot of the keys, so graphs added or removed later do not change the returned
	 * array.
	 */
	public String[] getGraphIds() {
		List<String> keys = new ArrayList<String>(_graph.keySet());
		String[] fieldList = new String[keys.size()];
		AtomicInteger counter = new AtomicInteger(0);
		Iterator<String> iter = keys.iterator();
		while(iter.hasNext()) {
			String fieldID = iter.next();
			fieldList[counter.get()] = fieldID;
			counter.addAndGet(1);
		}
		return fieldList;
	}
		
	/**
	 * Returns null for a null ID. On a miss, the factory first checks this container again through
	 * findGraph (the same lock, which can be re-entered) and then builds a MemoryGraph, which is
	 * stored here under the lowercased ID.
	 */
	public synchronized Graph findOrCreateMemoryGraph(String fieldID) throws RuntimeException {
		Graph graph = null;
		if(fieldID != null) {
			String field = fieldID.toLowerCase();
			if(_graph.containsKey(field)) {
				graph = _graph.get(field);
			} else {
				graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, field);
				_graph.put(field,  graph);
			}
		}
		return graph;
	}
	
	public Graph findOrCreateExtendedMemoryGraph(String fieldID) throws Exception {
		return findOrCreateExtendedMemoryGraph(fieldID, null);
	}
	
	/**
	 * The wrapper is recorded even when the graph already existed, and it replaces any earlier
	 * wrapper for that field.
	 */
	public synchronized Graph findOrCreateExtendedMemoryGraph(String fieldID, IWorkflowStreamWrapper wrapper) throws Exception {
		Graph graph = null;
		if(fieldID != null) {
			String field = fieldID.toLowerCase();
			
			if(_graph.containsKey(field)) {
				graph = _graph.get(field);
			} else {
				graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, field);
				_graph.put(field, graph);
			}
			
			if(wrapper != null) {
				_tempGraph.put(field, wrapper);
			}
		}
		return graph;
	}
	
	/**
	 * Also strips the field from every group list, but empty group lists stay in _graphGroup.
	 */
	public void removeGraph(String fieldID) {
		if((fieldID != null)&&(_graph.containsKey(fieldID.toLowerCase()))) {
			String field = fieldID.toLowerCase();
			_graph.remove(field);
			Iterator<String> iter = _graphGroup.keySet().iterator();
			while(iter.hasNext()) {
				String groupID = iter.next();
				List<String> groupList = _graphGroup.get(groupID);
				if(groupList.contains(field)) {
					groupList.remove(field);
				}
			}
		}
	}
	
	/**
	 * Returns null for a null ID and an empty array for an unknown group; otherwise the graphs
	 * come back in group-list order.
	 */
	public Graph[] getGraphGroup(String groupID) throws Exception {
		Graph[] group = null;
		if(groupID != null) {
			if(!_graphGroup.containsKey(groupID.toLowerCase())) {
				group = new Graph[0];
			} else {
				group = new Graph[_graphGroup.get(groupID.toLowerCase()).size()];
			}
			for(int index=0; index<group.length; index++) {
				String fieldID = _graphGroup.get(groupID.toLowerCase()).get(index);
				group[index] = _graph.get(fieldID);
			}
		}
		return group;
	}
	
	/**
	 * Finds every field whose wrapper is this exact object, resets its graph, then drops the
	 * graph, its group memberships and the wrapper entry. If the graph is already gone,
	 * findOrCreate builds one that is reset and dropped at once.
	 */
	public void removeTempGraph(IWorkflowStreamWrapper wrapper) throws Exception {
		Iterator<String> iter = _tempGraph.keySet().iterator();
		while(iter.hasNext()) {
			String fieldID = iter.next();
			if(_tempGraph.get(fieldID) == wrapper) {
				Graph graph = getInstance().findOrCreateExtendedMemoryGraph(fieldID);		
				try {
					graph.reset();
				} catch(Throwable e) {
					CoreLogger.error(e);
				}
				removeGraph(fieldID);
				iter.remove();
			}
		}
	}
	
	/**
	 * Uses inclusive lazy write as the default cache mode.
	 */
	public void flushAndValidateAllVertexFields() {
		flushAndValidateAllGraph(GraphCacheWriteMode.INCLUSIVE_LAZY_WRITE_GRAPH_MODE);
	}
	
	/**
	 * Flushes each registered graph with full reporting; this is not synchronized.
	 */
	public void flushAndValidateAllGraph(GraphCacheWriteMode cacheWriteMode) {
		Iterator<String> iter = _graph.keySet().iterator();
		while(iter.hasNext()) {
			String name = iter.next();
			Graph graph = _graph.get(name);
			graph.flush(ReportingStatus.REPORT_ALL, cacheWriteMode);
		}
	}
}
