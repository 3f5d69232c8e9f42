/*
 * Collects clustering triples in a hash set, so a triple equal to one already held (same source
 * vertex, edge and target vertex by ClusteringTriple.equals) is kept only once; getSet hands out
 * that same set.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class ClusterTripleSet
{
  @Expose private Set<ClusteringTriple> set = new HashSet<ClusteringTriple>();

  /**
   * @return the set
   */
  public Set<ClusteringTriple> getSet()
  {
    return set;
  }

  public void add(ClusteringTriple notificationTriple)
  {
    set.add(notificationTriple);
  }
}
