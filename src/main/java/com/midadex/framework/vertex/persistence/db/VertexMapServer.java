/*
 * Keeps one shared registry, reached through getInstance, of name-to-vertex maps keyed by field
 * id, and creates each map lazily on first request.
 */
package com.midadex.framework.vertex.persistence.db;

import com.midadex.framework.vertex.Vertex;

import java.util.concurrent.ConcurrentHashMap;

public class VertexMapServer
{
	private final ConcurrentHashMap<String, ConcurrentHashMap<String, Vertex>> _mapVertexField;
	private static final VertexMapServer _this    = new VertexMapServer();

	public VertexMapServer()
	{
		_mapVertexField = new ConcurrentHashMap<String, ConcurrentHashMap<String,Vertex>>();
	}

	public static VertexMapServer getInstance()
	{
		return _this;
	}

	public ConcurrentHashMap<String,Vertex> getMap( String fieldID )
	{
		// A thread that loses the putIfAbsent race for a new id returns the map already stored, so
		// every caller sees the same map for that id.
		ConcurrentHashMap<String,Vertex> map = _mapVertexField.get( fieldID );
		if ( map == null )
		{
			map = new ConcurrentHashMap<String,Vertex>();
			ConcurrentHashMap<String,Vertex> prior = _mapVertexField.putIfAbsent( fieldID, map );
			if ( prior != null )
				map = prior;
		}
		return map;
	}

}
