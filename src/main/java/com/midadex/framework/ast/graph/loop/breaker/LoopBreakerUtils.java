/*
 * Removes CALLS edges that close cycles in a vertex graph by walking it depth-first. The recursive
 * walk keeps the edges of the current path on a stack and the current depth in a shared counter.
 * It sets a shared flag whenever it deletes an edge together with its inverse. An edge back into a
 * start vertex is always deleted. An edge already on the path is deleted unless the target's
 * minimum depth reported by the LoopBreaker equals the current depth.
 */
package com.midadex.framework.ast.graph.loop.breaker;

import com.midadex.framework.ast.graph.LoopBreaker;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.ContentContainer;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.util.Objects;
import java.util.Set;
import java.util.Stack;

public class LoopBreakerUtils implements CoreConstants
{
  /**
   * Enabled, so every edge removal is logged.
   */
  private static final boolean _DEBUG = true;

  /**
   * Walks the CALLS edges leaving v. The depth counter goes up on entry and back down on each exit
   * path, including the early return, so it matches the recursion level (1 inside the root call
   * when it starts at 0).
   */
  public static void walkAndBreakLoops(final Vertex v, final LoopBreaker loopbreaker, final Stack<Edge> visited,
      final ContentContainer<Integer> ccDepth, final ContentContainer<Boolean> changed, final Set<Vertex> startVertexSet)
  {
    ccDepth.increment();
    for (final Edge e : v.getEdgeList(OntProperty.CALLS))
    {
      final Vertex targetVertex = e.getTargetVertex();
      // An edge into any start vertex is removed, and the walk then leaves this vertex, so v's
      // later edges are not examined in this call.
      if (startVertexSet.contains(targetVertex))
      {
        if (_DEBUG)
        {
          CoreLogger.println("Removing root pass: " + v.getName() + "-->" + e);
        }
        v.deleteEdgeAndInverse(e);
        changed.setValue(true);
        ccDepth.decrement();
        return;
      }
      // Pushing before the recursion and popping after it keeps the stack equal to the edges on
      // the current path.
      if (!visited.contains(e))
      {
        visited.push(e);
        walkAndBreakLoops(targetVertex, loopbreaker, visited, ccDepth, changed, startVertexSet);
        visited.pop();
      }
      else
      {
        // The target's minimum depth comes from the LoopBreaker; an edge is kept when it is
        // reached at exactly that depth and deleted otherwise.
        final Integer minDepth = loopbreaker.getMinDepth(targetVertex);
        final Integer currentDepth = ccDepth.getCount();
        if (!Objects.equals(minDepth, currentDepth))
        {
          if (_DEBUG)
          {
            CoreLogger.println("Removing : " + v.getName() + "-->" + e);
          }
          v.deleteEdgeAndInverse(e);
          changed.setValue(true);
        }
      }
    }
    ccDepth.decrement();
  }

}
