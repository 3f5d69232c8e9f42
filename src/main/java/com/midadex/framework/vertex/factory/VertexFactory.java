/*
 * Singleton that builds Graph instances by persistence kind. Every createGraph overload funnels
 * into createGraphLocal, which returns a graph already registered in GraphContainer under the id,
 * if any, and otherwise builds one through createNewGraphLocal. The factory never registers the
 * graphs it builds; GraphContainer's findOrCreate methods do that.
 */
package com.midadex.framework.vertex.factory;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.persistence.memory.ExtendedMemoryGraph;
import com.midadex.framework.vertex.persistence.memory.MemoryGraph;

public class VertexFactory implements CoreConstants {
		
	private static final VertexFactory _this = new VertexFactory();

	private VertexFactory() {
		super();
	}
	
    public static VertexFactory getInstance() {
		return _this;
    }
    
    public Graph createGraph(VertexPersistence vertexPersistence, String id) {
		return createGraphLocal(vertexPersistence, id, null, null);
	}
    
    public Graph createGraph(VertexPersistence vertexPersistence, String id, ITaskSupport support) {
		return createGraphLocal(vertexPersistence, id, null, support);
	}
    
    public Graph createGraph(VertexPersistence vertexPersistence, String id, Graph graphPrimary) {
		return createGraphLocal(vertexPersistence, id, graphPrimary, null);
	}
    
    public Graph createGraph(VertexPersistence vertexPersistence, String id, Graph graphPrimary, ITaskSupport support) {
		return createGraphLocal(vertexPersistence, id, graphPrimary, support);
	}
    
    /**
     * The container lookup lowercases id, so an existing "sales" graph is returned for "Sales" and
     * no new graph is built. For a new graph, the NAME property of its
     * "custom-naming-target-language" CUSTOMVIEW vertex may point to another graph; when that
     * graph is not registered, the new graph itself is used and an info line is logged. The
     * returned value is the new graph in every case.
     */
    private Graph createGraphLocal(VertexPersistence vertexPersistence, String id, Graph graphPrimary, ITaskSupport support) {
		
    	Graph graph = GraphContainer.getInstance().findGraph(id);
    	if(graph == null) {
    		graph = createNewGraphLocal(vertexPersistence, id, graphPrimary, support);
			
			Vertex vertex = graph.findVertex(OntClass.CUSTOMVIEW, "custom-naming-target-language");
			Graph referenceGraph = graph;
			if(vertex != null) {
				String nameGraph = vertex.getProperty(VertexProperty.NAME);
				// This test compares case-sensitively, while the container lookup below does not.
				if(nameGraph != null && !nameGraph.equals(id)) {
					referenceGraph = GraphContainer.getInstance().getGraph(nameGraph);
					if(referenceGraph == null) {
						referenceGraph = graph;
						CoreLogger.info(
								"createGraph/Using " + referenceGraph.getFieldID() + "for naming");
					}
				}
			}
    	}
    	
    	return graph;
	}
    
    
    /**
     * Always builds a fresh graph, skipping the container check; it locks the factory, not the
     * container.
     */
    public synchronized Graph createNewGraph(VertexPersistence vertexPersistence, String id) {
		return createNewGraphLocal(vertexPersistence, id, null, null);
	}
    
    /**
     * Only the two memory-based kinds are built here; for example, DATABASE_VERTEX throws
     * NotImplementedException.
     */
    private Graph createNewGraphLocal(VertexPersistence vertexPersistence, String id, Graph graphPrimary, ITaskSupport support) {
		Graph graph = null;
		
		if(vertexPersistence == VertexPersistence.MEMORY_BASED_VERTEX) {
			graph = new MemoryGraph(id, support);
		} else if(vertexPersistence == VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX) {
			graph = new ExtendedMemoryGraph(id, support);
		} else {
			throw new NotImplementedException();
		}
		
		return graph;
	}
    
    
    /**
     * Delegates to GraphContainer, which also strips the ID from every group.
     */
    public void removeGraph(String graphID) {
    	GraphContainer.getInstance().removeGraph(graphID);
    }
}
