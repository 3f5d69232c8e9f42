/*
 * Writes one CSV line for every graph vertex that has no USES edge. Each line starts with the
 * vertex's base name, with its dots turned into commas. After that comes a column for each
 * ASSEMBLY or ASSEMBLYSOURCE vertex that a walk along USED_BY edges reaches from the vertex, read
 * from the walk's end back to its start.
 */
package com.midadex.framework.vertex.content;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.VertexWalker;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

public class CSVExporter
{
	private final Graph _graph;

	private final PrintWriter _out;

	//=========================================================================================
	public CSVExporter( Graph graph, PrintWriter out )
	{
		_graph = graph;
		_out = out;
	}

	//=========================================================================================
	public void expot() throws ClassNotFoundException
	{

		Iterator< Vertex > iter = _graph.getIterator();
		while( iter.hasNext() )
		{
			Vertex vertex = iter.next();

			// A vertex without any USES target counts as a leaf, and only leaves start a line.
			if( vertex.getFirstVertex( OntProperty.USES ) == null )  // is Leaf
			{
				// The selector never stops the walk and follows USED_BY edges, so the walk climbs
				// from the leaf towards the vertices that use it.
				VertexWalker walker = new VertexWalker( new AbstractVertexWalkSelector()
				{
					@Override
					public void setStack( WalkerContent stackWrapper )
					{
					}

					@Override
					public VertexWalkerStatus setWalkerStatus( Vertex vertex )
					{
						return VertexWalkerStatus.CONTINUE;
					}

					@Override
					public Edge[] getRelatonships( Vertex vertexCurrent ) throws ClassNotFoundException, IOException
					{
						return vertexCurrent.getEdges( OntProperty.USED_BY );
					}
				}, vertex );

				Vertex[] list = walker.getVertices();

				// Dots become commas, so a base name such as a.b.c fills the three columns a,b,c.
				_out.print( vertex.getBaseName().replace( ".", "," ) );

				for( int p = 0; p < list.length; p++ )
				{
					// Reads the list from its last entry to its first: for three entries, p = 0,
					// 1, 2 picks indexes 2, 1, 0.
					Vertex vertexNext =  list[ list.length - p -1 ];
					// Only assembly vertices get a column, and each is preceded by a comma so that
					// it follows the name columns.
					if( vertexNext.getType() == OntClass.ASSEMBLY || vertexNext.getType() == OntClass.ASSEMBLYSOURCE )
					{
						_out.print( "," );
						_out.print( getText( vertexNext ) );
					}
				}

			    _out.println();
			}
		}
	}
	//=============================================================================================
	private String getText( Vertex  vertex )
	{
		String result;

		// The label falls back from NAME to DESIGNATION, and then to the part of the base name
		// after its last dot.
		if( vertex.getProperty( VertexProperty.NAME) != null )
		{
			result = vertex.getProperty( VertexProperty.NAME);
		}
		else if( vertex.getProperty( VertexProperty.DESIGNATION) != null )
		{
			result = vertex.getProperty( VertexProperty.DESIGNATION);
		}
		else
		{
			result = StringUtilities.substringAfterLast( vertex.getBaseName(), "." );
		}

		return result;
	}
	//=============================================================================================

}
