/*
 * Holds the same-named vertex from several graphs so a property or edge can be set on all of them
 * in one call. Adding a vertex with a different name throws TaskException, and null vertices are
 * ignored.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.ArrayList;
import java.util.List;

public class ShadowVertex
{
	private final List<Vertex> _list = new ArrayList<Vertex>();

	public void setProperty(VertexProperty vertexProperty, String value)
	{
		for (Vertex vertex : _list)
		{
			vertex.setProperty(vertexProperty, value);
		}
	}

	public void addRel(OntProperty prop, ShadowVertex shadowVertex)
	{
		for (Vertex vertex : _list)
		{
			Graph field = vertex.getVertexField();

			// Each vertex is resolved again in its own graph before edges are added.
			vertex = field.findOrCreateVertex(vertex);

			// Every source links to every target, so two vertices on each side give four edges.
			for (Vertex vertexTarget : shadowVertex._list)
			{
				vertexTarget = field.findOrCreateVertex(vertexTarget);

				vertex.addEdge(prop, vertexTarget);
			}

		}
	}

	public void addRel(OntProperty prop, Vertex target)
	{
		Vertex vertexTarget = target;

		for (Vertex vertex : _list)
		{
			Graph field = vertex.getVertexField();

			vertex = field.findOrCreateVertex(vertex);

			// vertexTarget carries over between iterations, so each graph's lookup starts from the
			// vertex found for the previous graph.
			vertexTarget = field.findOrCreateVertex(vertexTarget);

			vertex.addEdge(prop, vertexTarget);
		}
	}

	public Vertex getShadow(Graph graph)
	{
		Vertex result = null;

		for (Vertex vertex : _list)
		{
			// Returns the first vertex whose graph equals the argument, or null when none matches.
			if (vertex.getVertexField().equals(graph))
			{
				result = vertex;
				break;
			}
		}

		return result;
	}

	public void add(Vertex vertexNew)
	{
		if (vertexNew != null)
		{
			for (Vertex vertex : _list)
			{
				// A new vertex must match the name of every vertex already held.
				if (!vertexNew.getName().equals(vertex.getName()))
				{
					throw new TaskException("Shadow/Attempt to create invalid shadow : " + vertexNew.getName() + "/" + vertex.getName());
				}
			}

			_list.add(vertexNew);
		}
	}

}
