/*
 * Adds a fixed integer length to a VertexTriple built from a subject vertex and an edge; the
 * length is set once at construction and can only be read back.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;

public class VertexTripleTrace extends VertexTriple
{
	private final int _length;

	public VertexTripleTrace( Vertex subject, Edge edge, int length )
	{
		super( subject, edge );
		_length = length;
	}
	
	public int getLength()
	{
		return _length;
	}

}
