/*
 * Strategy that GraphFilter.getDisplayName asks for a vertex label when one is set.
 */
package com.midadex.framework.graphml;

import com.midadex.framework.vertex.Vertex;

public interface GraphmlLabeGenerator
{
  public String getLabel(Vertex vertex);
}
