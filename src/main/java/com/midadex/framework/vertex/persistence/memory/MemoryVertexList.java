/*
 * Indexes vertices three ways: an ordered copy-on-write list for positional access, a map by exact
 * name, and a map from lowercase name to exact name. An atomic counter tracks the number of list
 * entries. add updates all three, but the removals and clear leave the lowercase map alone;
 * getIgnoreCase still finds nothing for a dropped name because it resolves through the exact-name
 * map.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryVertexList
{
	protected final List<Vertex> _vertexList;
	private final Map<String,Vertex> _vertexMap;
	private final Map<String,String> _nameMap;
	private final AtomicInteger      _size;

	public MemoryVertexList()
	{
		_vertexList = new CopyOnWriteArrayList<Vertex>();
		_vertexMap = new ConcurrentHashMap<String,Vertex>();
		_nameMap = new ConcurrentHashMap<String, String>();
		_size = new AtomicInteger( 0 );
	}

	public void add( MemoryVertex vertex )
	{
		// A duplicate name replaces the map entry but appends a second list entry and still raises
		// the count.
		_vertexMap.put( vertex.getName(), vertex );
		_nameMap.put( vertex.getName().toLowerCase(), vertex.getName() );
		_vertexList.add( vertex );
		_size.getAndIncrement();
	}

	public Vertex get(String textID)
	{
		return _vertexMap.get( textID );
	}

	public void remove( Vertex vertex )
	{
		// Unlike removal by position, this does not deactivate the vertex.
		_vertexList.remove( vertex );
		_vertexMap.remove( vertex.getName() );
		_size.getAndDecrement();
	}

	public int calculateSize()
	{
		// Walks the name map on each call and counts active vertices only, whereas size returns
		// the counter regardless of activity.
		int size = 0;
		Iterator<String> iter = _vertexMap.keySet().iterator();
		while ( iter.hasNext() )
		{
			String key = iter.next();
			Vertex vertex = _vertexMap.get( key );
			if ( vertex.isActive() ) 
			  size++;
		}
		return size;
	}

	public int size()
	{
		return _size.get();
	}

	public void clear()
	{
		// Each vertex's own clear runs before the collections are emptied and the counter is reset
		// to zero.
		Iterator<Vertex> iter = _vertexList.iterator();
		while ( iter.hasNext() )
		{
			Vertex vertex = iter.next();
			vertex.clear();
		}	
		_vertexList.clear();
		_vertexMap.clear();
		
		_size.set( 0 );
	}

	public Vertex get( int pos )
	{
		return _vertexList.get( pos );
	}

	public void remove( int pos )
	{
		// Later elements shift down by one. The name entry is dropped only while it still maps to
		// this same vertex, and the vertex is then deactivated.
		Vertex vertex = _vertexList.remove( pos );
		_vertexMap.remove( vertex.getName(), vertex );
		vertex.deactivate();
		_size.getAndDecrement();
	}

	public Vertex getIgnoreCase(String targetID)
	{
		Vertex result = null;
		// e.g. "Foo" is looked up as "foo", which yields the stored exact name, and the vertex is
		// then fetched under that name.
		String id = _nameMap.get( targetID.toLowerCase() );
		if ( id != null ) 
			result = get(id);
		return result;
	}

}
