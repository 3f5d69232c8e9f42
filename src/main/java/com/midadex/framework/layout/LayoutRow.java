/*
 * An ordered list of LayoutObjects for one row index. Objects are appended or repositioned by
 * index, and equals is used to reject duplicates. Objects can be looked up by position or by the
 * Vertex they hold. A misuse raises a TaskException.
 */
package com.midadex.framework.layout;

import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.ArrayList;
import java.util.List;

public class LayoutRow {

	private final List<LayoutObject> listObjects = new ArrayList<>();
	private final int row;
	
	
	public LayoutRow( int row ) {
		this.row = row;
	}
	
	/**
	 * The duplicate check uses LayoutObject.equals, and a new object is always appended at the
	 * end.
	 */
	public void add( LayoutObject element ) {
		if( listObjects.contains( element )) throw new TaskException( "Elemnt Already in Row " + element ); 
		listObjects.add( element );
	}
	
	/**
	 * The index counts positions after the removal. For example, moving A to index 2 in [A,B,C]
	 * gives [B,C,A]. If the element is absent, the list is unchanged and a TaskException is
	 * thrown.
	 */
	public void move( LayoutObject element, int index ) {
		if( !listObjects.remove( element )) throw new TaskException( "Elemnt Not in Row " + element );
		listObjects.add( index, element );
	}
	
	
	/**
	 * Precondition: both rows hold the same number of objects, otherwise a TaskException is
	 * thrown.
	 */
	public int calculateDistance( LayoutRow layoutRow ) {
		
		// If different lengths throw an error
		//
		if( listObjects.size() != layoutRow.size()) throw new TaskException( "Rows are of different length " + layoutRow );
		
		
		int result = 0;
		
		for( int p1 = 0; p1 < this.size(); p1++ ) {
			
			// Obtain the element at position p1, in my row
			LayoutObject lo1 = getLayoutObjectAt( p1 );
			if( lo1 == null ) continue;
			
			// Gather FORWARDS connecting edges
			
			Vertex v1 = lo1.getVertex();
			if( v1 == null ) continue;
			
			for( Edge e : v1.getEdges() ) {
				
				if(!e.getEdgeType().isForwardEdge()) continue;
				
				getLayoutObjectAt(e.getTargetVertex());
				
				
			}
		}
		
		
		return 0;
	}
	
	/**
	 * This is a linear scan that returns the first object whose vertex equals v, or null if there
	 * is none. v must be non-null because v.equals is called on it.
	 */
	public LayoutObject getLayoutObjectAt( Vertex v ) {
		for( LayoutObject lo : listObjects ) {
			Vertex v2 = lo.getVertex();
			if( v.equals(v2)) return lo;
		}
		
		return null;
	}
	
	/**
	 * A position outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public LayoutObject getLayoutObjectAt( int p ) {
		return listObjects.get( p );
	}
	
	public Vertex getLayoutObjectVertexAt( int p ) {
		LayoutObject lo = listObjects.get( p );
		if( lo != null ) return lo.getVertex();
		return null;
	}	
	
	public int size() {
		return listObjects.size();
	}
	
	public Integer getRow() {
		return row;
	}
	
	/**
	 * This returns the live backing list, so changes made through it bypass the duplicate check in
	 * add.
	 */
	public List<LayoutObject> getLayoutObjects() {
		return listObjects;
	}

}
