/*
 * Deactivates each vertex in a graph for which hasTypeOf reports a match with the given ontology
 * classes, then writes the graph as RDF to the supplied writer.
 */
package com.midadex.framework.vertex.ontology;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

public class OntClassRemoval
{
	private final OntClass[] _clazzes;
	private final Graph _graph;

	public OntClassRemoval( Graph graph, OntClass[] clazzes )
	{
		_clazzes = clazzes;
		_graph = graph;
	}

	public void generate( final PrintWriter out ) throws ClassNotFoundException, IOException
	{
		Iterator<Vertex> iter = _graph.getIterator();
		while ( iter.hasNext() )
		{
			Vertex vertex = iter.next();
			// Matching vertices are deactivated, not removed from the graph, and every one is
			// handled before toRDF writes anything.
			if ( vertex.hasTypeOf( _clazzes ))
				vertex.deactivate();
		}

		_graph.toRDF(out);

	}

}
