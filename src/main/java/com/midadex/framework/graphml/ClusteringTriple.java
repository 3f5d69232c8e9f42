package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A source vertex, an edge and a target vertex forming one triplet.
 */
public class ClusteringTriple
{
  @Expose private final SystemVertex sourceVertex;
  @Expose private final SystemEdge edge;
  @Expose private final SystemVertex targetVertex;

  /**
   * A missing edge is replaced by an "Unknown" edge for the given row.
   *
   * @param sourceVertex
   * @param edge
   * @param targetVertex
   * @param rowNo
   */
  public ClusteringTriple(SystemVertex sourceVertex, SystemEdge edge,
      SystemVertex targetVertex, Object rowNo)
  {
    this.sourceVertex = sourceVertex;
    // After construction the edge is never null: a missing edge becomes an "Unknown" edge built
    // with rowNo.
    if (edge == null)
    {
      this.edge = new SystemEdge("Unknown", rowNo);
    }
    else
    {
      this.edge = edge;
    }
    this.targetVertex = targetVertex;
  }

  /**
   * @return the sourceVertex
   */
  public SystemVertex getSourceVertex()
  {
    return sourceVertex;
  }

  /**
   * @return the edge
   */
  public SystemEdge getEdge()
  {
    return edge;
  }

  /**
   * @return the targetVertex
   */
  public SystemVertex getTargetVertex()
  {
    return targetVertex;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same three fields that equals compares, in the same order.
    HashCodeBuilder builder = new HashCodeBuilder();
    builder.append(sourceVertex);
    builder.append(edge);
    builder.append(targetVertex);
    return builder.toHashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof ClusteringTriple)
    {
      ClusteringTriple item = (ClusteringTriple) obj;
      if (!PropertyUtils.equals(this.sourceVertex, item.sourceVertex))
      {
        return false;
      }
      if (!PropertyUtils.equals(this.edge, item.edge))
      {
        return false;
      }
      if (!PropertyUtils.equals(this.targetVertex, item.targetVertex))
      {
        return false;
      }
      return true;
    }
    else
    {
      // Any non-triple falls back to Object identity, so it never equals a triple.
      return super.equals(obj);
    }
  }
}
