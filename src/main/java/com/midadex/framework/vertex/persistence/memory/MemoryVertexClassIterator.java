/*
 * Walks a MemoryVertexList by index and yields only active vertices, and only those of one class
 * when a class is given. hasNext looks ahead by calling next and then restores the saved position,
 * so the two share one cursor. remove deactivates the element before the cursor instead of
 * deleting it, so list positions stay stable.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryVertexClassIterator implements Iterator<Vertex>
{
	private final AtomicInteger _pos;
	private final MemoryVertexList    _field;
	private final OntClass      _occ;


	public MemoryVertexClassIterator(MemoryVertexList list, OntClass occ)
	{
		_pos = new AtomicInteger( 0 );
		_field = list;
		// A null class accepts every vertex type.
		_occ = occ;
	}

	public MemoryVertexClassIterator(MemoryVertexList list)
	{
		this( list, null );

	}


	@Override
	public boolean hasNext()
	{
		// The saved position is restored at the end, so calling this repeatedly consumes nothing.
		int currPos = _pos.get();
		if ( _pos.get() >= _field.size() )
			return false;
		Vertex result = next();
		while ( result != null )
		{
			if ( result.isActive() )
				break;
			if ( _pos.get() >= _field.size() )
				result = null;
			else
				result =  next();
		}
		_pos.set( currPos );
		if ( result != null )
			return true;
		return false;
	}

	@Override
	public Vertex next()
	{
		// Takes the element at the cursor and keeps advancing past vertices of the wrong class or
		// inactive ones. It returns null instead of throwing when nothing qualifies, e.g. when
		// only inactive vertices remain. On a hit, the cursor rests just past the returned vertex.
		if ( _pos.get() >= _field.size() )
			return null;
		Vertex result = _field.get( _pos.get() );
		_pos.getAndIncrement();
		while ( _pos.get() < _field.size() )
		{
			if ( hasType( result ) && result.isActive() )
				break;
			result = _field.get( _pos.get() );
			_pos.getAndIncrement();
		}
		if ( !hasType( result ) || !result.isActive() )
			result = null;
		return result;
	}



	@Override
	public void remove()
	{
		// Acts on the element just behind the cursor. Before any next has advanced the cursor,
		// this throws.
		int last = _pos.get() - 1;
		if ( last < 0 || last >= _field.size() )
			throw new RuntimeException( "ClassIterator/remove : invalid field size" );
		_field.get( last ).deactivate();
	}


	private boolean hasType( Vertex vertex )
	{
		boolean result = true;
		if ( _occ != null )
			result =  vertex.getType() == _occ;
		return result;
	}


}
