/*
 * A list of vertices that sets a property on every vertex, or links every vertex to one target
 * vertex.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.ArrayList;

public class VertexList extends ArrayList<Vertex>
{
	private static final long serialVersionUID = 1L;

	public void addEdge(OntProperty prop, VertexList vList)
	{
		// An empty target list adds no edges; otherwise only its first vertex is used, found or
		// created in each source's owner graph.
		if (!vList.isEmpty())
		{
			for (Vertex vSource : this)
			{
				Graph g = vSource.getOwnerGraph();
				vSource.addEdge(prop, g.findOrCreateVertex(vList.get(0)));
			}
		}
	}

	public void setProperty(VertexProperty vertexProperty, String value)
	{
		for (Vertex vSource : this)
		{
			vSource.setProperty(vertexProperty, value);
		}
	}
}
