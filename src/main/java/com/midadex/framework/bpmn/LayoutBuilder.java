/*
 * Walks a graph depth-first along forward edge types, recording on each vertex the deepest stack
 * at which it was reached. It also collects start vertices, which are the ones with no incoming
 * edge.
 */
package com.midadex.framework.bpmn;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.utilities.IntegerUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class LayoutBuilder
  implements CoreConstants
{
  protected final Set<OntProperty> setForwardEdgeTypes=OntProperty.getForwardEdgeTypes();
  
  /**
   * Each vertex keeps the largest stack size seen on entry; for example, a vertex reached at depth
   * 2 and later by another path at depth 5 ends with 5. visited holds edges rather than vertices,
   * so each edge is followed at most once, which ends cycles, while a vertex may be entered once
   * per incoming edge. edgeCount is passed down unchanged.
   */
  public void formatAndWalkGraph(Vertex v,Stack<Vertex> stack,List<Edge> visited,int edgeCount)
  {    
    v.setProperty(VertexProperty.MAX_LOOP_DEPTH,Math.max(stack.size(),IntegerUtilities.getValue(v.getProperty(VertexProperty.MAX_LOOP_DEPTH))));
       
    stack.push(v);          
    for(Edge e:v.getEdges()) if(setForwardEdgeTypes.contains(e.getEdgeType()) && !visited.contains(e))
    {
      visited.add(e);
      formatAndWalkGraph(e.getTargetVertex(),stack,visited,edgeCount);
    }
    // The pop must pair with the push above so that stack.size() stays equal to the current depth
    // for sibling branches.
    stack.pop();
  }
  
  /**
   * A start vertex is one with no inverse edge that is not of type CLUSTER. An empty graph gives
   * an empty set.
   */
  public VertexSet getStartVetices(Graph graph)
  {
    VertexSet setStart=new VertexSet();
    for(Iterator<Vertex> iter=graph.getIterator();iter.hasNext();)
    {
      Vertex v=iter.next();
      if(!v.hasInverseEdge() && !v.hasTypeOf(OntClass.CLUSTER)) setStart.add(v);
    }
    return setStart;
  }
}
