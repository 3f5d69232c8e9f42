/*
 * For every vertex in the graph, runs a depth-limited search along edges of the given properties
 * and records, by base name, the smallest depth at which a start vertex is reached. An edge
 * already on the current path is not followed again; instead it is stored against the base name of
 * the vertex it leaves. All the work happens in the constructor, after which isShortestRoute and
 * getMinDepth read the results.
 */
package com.midadex.framework.ast.graph;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

public class LoopBreaker {
	
	@Expose
	private final SortedMap<String,Integer> mapMinDepth = new TreeMap<>();
	private final SortedMap<String,Set<Edge>> mapBlocker = new TreeMap<>();
	
	public LoopBreaker(Graph graph, Set<Vertex> startVertexSet, Integer serachDepth, OntProperty...prop) {
		
		CoreLogger.println();
		int count = 0;
		for(Iterator<Vertex> iter = graph.getIterator();iter.hasNext();) {
			CoreLogger.print(".");
			if(count%10==0) {
				
			}
			count++;
			Vertex v = iter.next();
			
			// Integer.MAX_VALUE stays when no start vertex is reached within the limit; a later
			// vertex with the same base name resets this shared entry.
			this.mapMinDepth.put(v.getBaseName(),Integer.MAX_VALUE);
			
			ContentContainer<Integer> ccDepth = new ContentContainer<Integer>(0);
			findShortestPath(v,v,new Stack<Edge>(), ccDepth, startVertexSet,serachDepth, prop);
		}
		CoreLogger.println();
		
	}	

	private void findShortestPath(Vertex vRoot, Vertex v,Stack<Edge> visited, ContentContainer<Integer> ccDepth, Set<Vertex> startVertexSet, Integer serachDepth, OntProperty...prop) {
		
		// The depth counts vertices on the current path including the root, so a root that is
		// itself a start vertex records 1, and a limit of 0 records nothing.
		ccDepth.increment();
		
		if(ccDepth.getCount()<=serachDepth) {
		  if (startVertexSet.contains(v)) {
			  // terminate
			  String baseName = vRoot.getBaseName();
			  Integer count = Math.min(ccDepth.getCount(), mapMinDepth.get(baseName));
			  mapMinDepth.put(baseName,count);
		  } else {
			  for(Edge e : v.getEdgeList(prop)) {
				  if(!visited.contains(e)) {
					  visited.push(e);
					  findShortestPath(vRoot,e.getTargetVertex(),visited,ccDepth, startVertexSet, serachDepth, prop);
					  visited.pop();
				  } else {
					  String baseName = v.getBaseName();
					  if(!mapBlocker.containsKey(baseName)) {
						  mapBlocker.put(baseName, new HashSet<>());
					  }
					  mapBlocker.get(baseName).add(e);
				  }
			  }
		  }
		}
		// Decrementing on every return keeps the one shared counter equal to the current path
		// length.
		ccDepth.decrement();
	}
	
	public boolean isShortestRoute(Vertex v, Integer count) {
		java.lang.Integer depth = mapMinDepth.get(v.getBaseName());
		if(!(depth==null)) {
			// True only when the recorded minimum equals count; an unknown base name gives false.
			return depth.equals(count);
		} else {
			return false;
		}
	}
	
	public Integer getMinDepth(Vertex v) {
		return mapMinDepth.get(v.getBaseName());
	}
	
	public Map<String,Integer> getDepthMap() {
		return this.mapMinDepth;
	}


}
