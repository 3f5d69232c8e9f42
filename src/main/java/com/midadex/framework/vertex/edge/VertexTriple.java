/*
 * Pairs a source vertex with one of its edges so that the edge can be handled as a
 * subject–predicate–object triple. All target information is read through the wrapped Edge, and
 * getTargetVertex therefore resolves the target through the edge's graph each time. A TripleType
 * tag, NORMAL by default, only affects toString. Equality compares the source, the resolved target
 * and the edge. Ordering compares source name, edge type and target base name. getInverse builds a
 * new triple in the opposite direction without adding anything to the graph.
 */
package com.midadex.framework.vertex.edge;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.ontology.OntTriple;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Wrapper for an edge seen as a triple : subject-->predicate-->target/object
 */
public class VertexTriple implements Comparable<VertexTriple> {
  private final Vertex _subject;
  private final Edge _edge;

  public enum TripleType {
    EDGE, NORMAL
  }

  private TripleType _type = TripleType.NORMAL;

  public VertexTriple(Vertex subject, Edge edge) {

    // The subject is not checked; only a missing edge is rejected here.
    if (edge == null) {
      throw new RuntimeException("GraphEdge MAY NOT BE NULL");
    }

    _subject = subject;
    _edge = edge;
  }

  public Vertex getTargetVertex() {
    return _edge.getTargetVertex();
  }

  public OntProperty getEdgeType() {
    return _edge.getEdgeType();
  }

  public GraphTrace getTrace() {
    return _edge.getTrace();
  }

  public Vertex getSourceVertex() {
    return _subject;
  }

  @Override
  public String toString() {

    return _subject.getName() + "-->" + OntProperty.getName(_edge.getEdgeType()) + "-->" + _edge.getTargetName() + "[" + _type.toString() + "]";
  }

  public Edge getEdge() {
    return _edge;
  }

  public void setType(TripleType type) {
    _type = type;
  }

  public TripleType getType() {
    return _type;
  }

  public OntTriple getOntTriple() {
    return new OntTriple(_subject.getType(), _edge.getEdgeType(), _edge.getTargetType());
  }

  public String getTargetBaseName() {
    return _edge.getTargetBaseName();
  }

  public OntClass getTargetType() {
    return _edge.getTargetType();
  }

  public String getTargetName() {
    return _edge.getTargetName();
  }

  /**
   * Compares full names, so it depends on the edge storing the same name the subject reports.
   */
  public boolean isSelfEdge() {
    return _subject.getName().equals(_edge.getTargetName());
  }

  public Graph getGraph() {
    return _subject.getVertexField();
  }

  // true if the target has the inverse edge pointing back to the subject
  public boolean isLoopback() {
    boolean result = false;

    OntProperty inv = OntProperty.getInverse(_edge.getEdgeType());
    // Scans the target's edges of the inverse type and compares each resolved target vertex with
    // the subject.
    for (Edge edge : _edge.getTargetVertex().getEdges(inv)) {
      if (edge.getTargetVertex().equals(_subject)) {
        result = true;
        break;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(_subject);
    builder.append(_edge);
    return builder.toHashCode();
  }

  @Override
  public boolean equals(Object obj) {

    if (obj instanceof VertexTriple) {
      VertexTriple item = (VertexTriple) obj;
      if (!item.getSourceVertex().equals(getSourceVertex())) {
        return false;
      }
      if (!item.getTargetVertex().equals(getTargetVertex())) {
        return false;
      }
      if (!item.getEdge().equals(getEdge())) {
        return false;
      }
      return true;
    }
    return super.equals(obj);
  }

  @Override
  public int compareTo(VertexTriple o) {
    int result = getSourceVertex().getName().compareTo(o.getSourceVertex().getName());
    if (result != 0) {
      return result;
    }

    int result1 = getEdgeType().compareTo(o.getEdgeType());
    if (result1 != 0) {
      return result1;
    }

    int result2 = getTargetBaseName().compareTo(o.getTargetBaseName());
    if (result2 != 0) {
      return result2;
    }
    return 0;
  }

  public void deleteEdgeAndInverse() {
    _subject.deleteEdgeAndInverse(_edge);
  }

  /**
   * The new edge carries no trace and takes its graph from the source vertex, which must therefore
   * belong to a GraphImpl.
   */
  public VertexTriple getInverse() {
    Vertex targetVertex = getTargetVertex();
    OntProperty inverse = getEdgeType().getInverse();
    Vertex sourceVertex = getSourceVertex();
    return new VertexTriple(targetVertex, new EdgeImpl(inverse, sourceVertex, null));
  }
}
