/*
 * Vertex kept only in memory, with no relation storage. It stores JSON-style property values by
 * turning commas into semicolons on write and turning them back on read.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.impl.VertexImpl;

public class MemoryVertex extends VertexImpl
{

	public MemoryVertex(Graph graph, OntClass occ, String textID) throws Exception
	{
		super( graph, occ, textID );
	}

 

	@Override
	protected void buildRelStorage()
	{
		// no relation storage is needed in memory
	}



	@Override
	public boolean testPropertyIngoreCase( VertexProperty prop, String text )
	{
		// Routes the override with this spelling to the parent's testPropertyIgnoreCase.
		return super.testPropertyIgnoreCase( prop, text );
	}

	@Override
	public String getVersion()
	{
		return "7.01";
	}

	@Override
	public String addPropertyAsJson( VertexProperty vertexProperty, String value )
	{
		// e.g. "[1,2]" is stored as "[1;2]". Semicolons already in the input also come back as
		// commas on read, so such values do not round-trip.
		return addProperty( vertexProperty, value.replace( ",", ";" ) );
	}

	@Override
	public String setPropertyAsJson( VertexProperty vertexProperty, String value )
	{
		return setProperty( vertexProperty, value.replace( ",", ";" ) );
	}

	@Override
	public String getPropertyAsJson( VertexProperty vertexProperty )
	{
		// A missing property gives null rather than an empty string.
		String property = getProperty( vertexProperty );
		if ( property != null )
		{
			return property.replace( ";", ",");
		}
		return null;
	}

	@Override
	public String addProperty( VertexProperty vertexProperty, int value )
	{
		// Stores the int as decimal text, e.g. 42 as "42".
		return addProperty( vertexProperty, Integer.toString( value ) );
	}

}
