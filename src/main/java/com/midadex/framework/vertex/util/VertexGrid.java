/*
 * Indexes vertices for a grid layout. addVertex files each vertex under its MAX_LOOP_DEPTH rank
 * and under a valid QName form of its base name, and stores its forward edges as triples, with one
 * list per vertex inside each rank. Two further maps link a connection id to the aggregates
 * recorded as incoming or outgoing for it, so a connection's source or target can be looked up
 * later. All maps are handed out directly through the getters.
 */
package com.midadex.framework.vertex.util;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class VertexGrid {
  /**
   * Maps each rank to one triple list per vertex, in the same order as that rank's list in
   * mapVertex. It is marked for Gson export.
   */
  @Expose
  protected final SortedMap<Integer, List<List<VertexTriple>>> mapVertexRank = new TreeMap<Integer, List<List<VertexTriple>>>();

  
  protected final SortedMap<Integer, List<Vertex>> mapVertex = new TreeMap<Integer, List<Vertex>>();
  protected final SortedMap<String, Vertex> mapVertexName = new TreeMap<String, Vertex>();

  /**
   * A TreeMap without a comparator, so Vertex keys must be mutually Comparable or put throws
   * ClassCastException.
   */
  protected final SortedMap<Vertex, Integer> mapVertexPosition = new TreeMap<Vertex, Integer>();

  protected final Map<Vertex, VertexShape> mapShape = new HashMap<Vertex, VertexShape>();

  protected final Map<String, VertexAggregate> mapAggregateById = new HashMap<String, VertexAggregate>();

  protected final Map<String, VertexAggregate> mapAggregateByName = new HashMap<String, VertexAggregate>();
  
  protected final Map<String, Set<VertexAggregate>> mapIncomingVa = new HashMap<String, Set<VertexAggregate>>();
  protected final Map<String, Set<VertexAggregate>> mapOutgoingVa = new HashMap<String, Set<VertexAggregate>>();

  public SortedMap<Integer, List<List<VertexTriple>>> getMapVertexRank() {
    return mapVertexRank;
  }

  public SortedMap<Integer, List<Vertex>> getMapVertex() {
    return mapVertex;
  }

  public SortedMap<String,Vertex> getMapVertexName() {
    return mapVertexName;
  }
  
  public SortedMap<Vertex, Integer> getMapVertexPosition() {
    return mapVertexPosition;
  }

  public Map<Vertex, VertexShape> getMapShape() {
    return mapShape;
  }

  public Map<String, VertexAggregate> getMapAggregateById() {
    return mapAggregateById;
  }

  public Map<String, VertexAggregate> getMapAggregateByName() {
    return mapAggregateByName;
  }

  public Map<String, Set<VertexAggregate>> getMapIncomingVa() {
    return mapIncomingVa;
  }

  public Map<String, Set<VertexAggregate>> getMapOutgoingVa() {
    return mapOutgoingVa;
  } 

  public void addVertex(Vertex v) {
    // A later vertex whose name maps to the same QName replaces the earlier one here, but both
    // stay in the rank lists.
    mapVertexName.put(StringUtilities.getValidQName(v.getBaseName()), v);

    Integer rank = IntegerUtilities.getValue(v.getProperty(VertexProperty.MAX_LOOP_DEPTH));
    // The two rank maps get their lists together, so mapVertexRank has a list for this rank when
    // it is read below.
    if (!mapVertex.containsKey(rank)) {
      mapVertex.put(rank, new ArrayList<Vertex>());
      mapVertexRank.put(rank, new ArrayList<List<VertexTriple>>());
    }
    mapVertex.get(rank).add(v);

    List<VertexTriple> list = new ArrayList<VertexTriple>();
    mapVertexRank.get(rank).add(list);
    mapVertexPosition.put(v, rank);

    // Only forward edge types become triples. A vertex with one forward and one reverse edge gets
    // a one-entry list.
    for (Edge e : v.getEdges()) {
      if (OntProperty.isForwardProperty(e.getEdgeType())) {
        list.add(new VertexTriple(v, e));
      }
    }
  }

  protected String getTripleText(Vertex v, Edge e) {
    return v.getName() + " " + e.getEdgeType() + " " + e.getTargetName();
  }

  /**
   * Builds a shape from the vertex and the list of all vertices at its rank, then caches it in
   * mapShape over any earlier entry.
   */
  protected VertexShape getShapeByName(String name, Vertex v) {
    Integer key = IntegerUtilities.getValue(v.getProperty(VertexProperty.MAX_LOOP_DEPTH));
    VertexShape shape = new VertexShape(v, mapVertex.get(key));
    mapShape.put(v, shape);
    return shape;
  }

  public VertexAggregate getAggregateFromId(String id) {
    return mapAggregateById.get(id);
  }
  
  public VertexAggregate getAggregateFromName(String id) {
    return mapAggregateByName.get(id);
  }

  public void addIncomingId(String id, VertexAggregate va) {
    va.addIncomingId(id);
    addConnection(id, va, mapIncomingVa);
  }
  
  public void addOutgoingId(String id, VertexAggregate va) {
    va.addOutgoingId(id);
    addConnection(id, va, mapOutgoingVa);
  }

  /**
   * Creates the set the first time an id is seen. Adding the same aggregate twice leaves one
   * entry.
   */
  private void addConnection(String id, VertexAggregate va, Map<String, Set<VertexAggregate>> map) {
    if (!map.containsKey(id)) {
      map.put(id, new HashSet<VertexAggregate>());
    }
    map.get(id).add(va);
  }

  public VertexAggregate getSourceFromConnectionId(String id) {
    // When several aggregates share the id, the one returned depends on HashSet iteration order.
    // An unknown id gives null.
    Set<VertexAggregate> list = mapOutgoingVa.get(id);
    if (list != null) {
      return list.iterator().next();
    } else {
      return null;
    }
  }
  
  public VertexAggregate getTargetFromConnectionId(String id) {
    // Does the same lookup against the incoming map.
    Set<VertexAggregate> list = mapIncomingVa.get(id);
    if (list != null) {
      return list.iterator().next();
    } else {
      return null;
    }
  }
}
