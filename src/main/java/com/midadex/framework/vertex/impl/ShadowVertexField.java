/*
 * Creates a shadow vertex by finding or creating one vertex of a given type and name, or matching
 * a given vertex, in each registered graph.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.ArrayList;
import java.util.List;

public class ShadowVertexField
{
	private final List<Graph> _set = new ArrayList<Graph>();

	public void addShadow(Graph graph)
	{
		_set.add(graph);
	}

	public ShadowVertex findOrCreateVertex(OntClass occ, String name)
	{
		ShadowVertex result = new ShadowVertex();

		for (Graph graph : _set)
		{
			// Graphs are visited in registration order; a name mismatch among the results makes
			// ShadowVertex.add throw TaskException.
			result.add(graph.findOrCreateVertex(occ, name));
		}

		return result;
	}

	public ShadowVertex findOrCreateVertex(Vertex vertex)
	{
		ShadowVertex result = new ShadowVertex();

		for (Graph graph : _set)
		{
			result.add(graph.findOrCreateVertex(vertex));
		}

		return result;
	}
}
