/*
 * Holds a whole graph in memory. Vertices live in a MemoryVertexList that serves exact-name,
 * case-insensitive and positional access, and a separate map links trace strings to vertices.
 * Creation goes through findOrCreateDerivedVertex and createVertex, which reuse a vertex already
 * stored under the same name and save and list new ones. Save and flush do nothing, and reset
 * empties the vertex list but leaves the trace map as it is.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.enumeration.GraphCacheWriteMode;
import com.midadex.framework.enumeration.ReportingStatus;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.impl.GraphImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryGraph extends GraphImpl
{
	/**
	 * Protected so that ExtendedMemoryGraph can add its own vertices to it directly.
	 */
	protected final MemoryVertexList _vertexList;
	
	/**
	 * Keyed by the trace's toString, so a later trace with the same text replaces the earlier
	 * entry.
	 */
	private final Map<String, Vertex> _trace2Vertex;

	public MemoryGraph(String fieldID)
	{
		super( fieldID );
		_vertexList = new MemoryVertexList();
		_trace2Vertex = new ConcurrentHashMap<>();
		// Runs only after the list and map are assigned, so any overridden method it reaches finds
		// them set.
		initalize();
	}

	public MemoryGraph( String fieldID, ITaskSupport support )
	{
		super( fieldID, support );
		_vertexList = new MemoryVertexList();
		_trace2Vertex = new ConcurrentHashMap<>();
		initalize();
	}

	@Override
	protected Vertex createVertex( final OntClass occ, final String textID ) throws Exception
	{
        // An empty name is rejected. A name that is already present returns the stored vertex
        // without comparing its class with occ.
        if ( textID.length() == 0 )
        	throw new Exception( "Vertex Name May not be of length 0" );
		MemoryVertex vertex = (MemoryVertex)findVertexByInternalName( textID );
    	if ( vertex == null )
    	{
    		vertex = new MemoryVertex( this, occ, textID );
    		if ( vertex != null )
    		{
    			vertex.save();
    			_vertexList.add( vertex );
    		}
    	}
        return vertex;
	}

	@Override
	protected Vertex derivedFind( String textID )
	{
		return _vertexList.get( textID );

	}

	@Override
	protected boolean derivedExists( String textID )
	{
		return _vertexList.get(textID) != null;
	}

	@Override
	protected Vertex findOrCreateDerivedVertex( OntClass occ, String textID ) throws Exception
	{
		Vertex result = null;
		// A null class or name gives null. A stored vertex of another class makes this throw, e.g.
		// asking for class A under a name held by a class B vertex. A stored vertex of the same
		// class is returned as found.
		if ( occ != null && textID != null )
		{
			// Inactive vertices are found too, so findOrCreateVertex reactivates them.
			result = findVertexByInternalName( textID );
			if ( result != null )
			{
				if ( occ != result.getType() )
					throw new Exception( "Vertex Types(" + OntClass.getName( occ )+ "," + OntClass.getName( result.getType() ) + ") Do Not Match!!" );
			}
			else
			{
				result = createVertex( occ, textID );
			}
		}
		return result;
	}



	@Override
	public Iterator<Vertex> getIterator()
	{
		// Iterators read the live list and skip inactive vertices, so a removed vertex shows up as
		// inactive rather than as a shorter list.
		return new MemoryVertexClassIterator(_vertexList);
	}


	@Override
	public Iterator<Vertex> getIterator( OntClass occ )
	{
		return new MemoryVertexClassIterator(_vertexList,occ);
	}

 
 
	@Override
	public int getSize()
	{
		return _vertexList.size();
	}

	protected void derivedSave( Vertex vertex )
	{

	}

 
	@Override
	public void reset()
	{
		// Each vertex is cleared through the list before the list is emptied.
		_vertexList.clear();
	}

	@Override
	public void save( Vertex vertex )
	{
		// NOOP
	}

	@Override
	public void addTraceToField( GraphTrace trace, Vertex vertex )
	{
		// A null trace is ignored. A null vertex would throw, because ConcurrentHashMap rejects
		// null values.
		if ( trace != null )
			_trace2Vertex.put( trace.toString(), vertex );
	}

	public void setAutoSave( boolean b )
	{
	}

	@Override
	protected Vertex derivedFindIgnoreCase( String targetID )
	{
		// Matches on the lowercase form, so "Foo" and "FOO" find the same vertex.
		return _vertexList.getIgnoreCase( targetID );
	}

	@Override
	protected void clearVertexOfType( OntClass occ )
	{
		//
		// Not Implemented...
	}

	@Override
	public void flush( ReportingStatus status )
	{
		// NOOP
	}

	@Override
	public boolean isEmpty()
	{
		// Inactive vertices count, so a graph whose vertices are all deactivated is not empty.
		return _vertexList.size() == 0;
	}
	
	@Override
	public void flush( ReportingStatus status, GraphCacheWriteMode cacheWriteMode )
	{
		// NOOP
	}



}
