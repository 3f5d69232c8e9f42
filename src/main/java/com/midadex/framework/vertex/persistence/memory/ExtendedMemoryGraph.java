/*
 * Memory graph that creates ExtendedVertex objects in place of plain memory vertices. Otherwise it
 * follows the same creation steps as MemoryGraph: an empty name is rejected, a vertex already
 * stored under the name is returned, and a new vertex is saved and then listed.
 */
package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Vertex;

public class ExtendedMemoryGraph extends MemoryGraph
{
	public ExtendedMemoryGraph( String fieldID )
	{
		super( fieldID );
	}
	
	public ExtendedMemoryGraph( String fieldID, ITaskSupport reporter )
	{
		super( fieldID, reporter );
	}
	

	@Override
	protected Vertex createVertex( final OntClass occ, final String textID ) throws Exception
	{
        if ( textID.length() == 0 )
        	throw new Exception( "vertex Name May not be of length 0" );
        // MemoryVertexList.add accepts only MemoryVertex, so vertices in this graph's list fit the
        // cast.
        MemoryVertex vertex = (MemoryVertex)findVertexByInternalName( textID );
    	if ( vertex == null )
    	{
    		vertex = new ExtendedVertex( this, occ, textID );
    		vertex.save();
			_vertexList.add( vertex );
    	}
        return vertex;
	}
	
	@Override
	public int getSize()
	{
		// Counts every listed vertex, whether it is active or not.
		return _vertexList.size();
	}
	
	@Override
	public void reset()
	{
		super.reset();
	}

}
