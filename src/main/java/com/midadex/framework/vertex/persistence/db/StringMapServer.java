/*
 * Keeps one shared registry, reached through getInstance, of string-to-string maps keyed by field
 * id, and creates each map the first time its id is requested.
 */
package com.midadex.framework.vertex.persistence.db;

import java.util.concurrent.ConcurrentHashMap;

public class StringMapServer
{
	private final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> _mapVertexField;
	private static final StringMapServer _this    = new StringMapServer();

	public StringMapServer()
	{
		_mapVertexField = new ConcurrentHashMap<String, ConcurrentHashMap<String,String>>();
	}

	public static StringMapServer getInstance()
	{
		return _this;
	}

	public ConcurrentHashMap<String,String> getMap( String fieldID )
	{
		// putIfAbsent makes concurrent first calls for the same id settle on one map. A thread
		// that loses the race drops the map it built and returns the stored one.
		ConcurrentHashMap<String,String> map = _mapVertexField.get( fieldID );
		if ( map == null )
		{
			map = new ConcurrentHashMap<String,String>();
			ConcurrentHashMap<String,String> existing = _mapVertexField.putIfAbsent( fieldID, map );
			if ( existing != null )
				map = existing;
		}
		return map;
	}

}
