/*
 * A mutable grid coordinate holding a row and a column, both marked for Gson serialization through
 * @Expose. The increment and decrement methods change this point in place, while prevCol, prevRow,
 * nextCol and nextRow return new points and leave this one unchanged. Equality and hashing use
 * both fields, and sorting orders by row first, then by column.
 */
package com.midadex.framework.layout;

import com.google.gson.annotations.Expose;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LayoutPoint implements Comparable<LayoutPoint> {

	@Expose private Integer row;
	@Expose private Integer col;
	
	public LayoutPoint( int row, int col ) {
		this.row = row;
		this.col = col;
	}
	
	public int getRow() {
		return this.row;
	}
	
	public int getCol() {
		return this.col;
	}
	
	/**
	 * This changes the point in place, so a point already stored as a key in a HashMap or TreeMap
	 * will no longer be found under its new value.
	 */
	public void decrimentColumn() {
		this.col--;
	}
	
	public void decrimentRow() {
		this.row--;
	}
	
	public void incrementColumn() {
		this.col++;
	}
	
	public void incrementRow() {
		this.row++;
	}
	
	/**
	 * For example, [2,3].prevCol() gives [2,2]. There is no bounds check, so the result can go
	 * negative.
	 */
	public LayoutPoint prevCol() {
		return new LayoutPoint( this.row, this.col - 1 );
	}
	
	
	public LayoutPoint prevRow() {
		return new LayoutPoint( this.row - 1, this.col );
	}
	
	public LayoutPoint nextCol() {
		return new LayoutPoint( this.row, this.col + 1 );
	}
	
	public LayoutPoint nextRow() {
		return new LayoutPoint( this.row + 1, this.col );
	}
	
	@Override
	public String toString() {
		return "[" + row + "," + col + "]";
	}
	
	@Override
	public int hashCode() {
		// Row is appended before column, so [1,2] and [2,1] generally hash differently, which
		// stays consistent with equals.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(row);
		builder.append(col);
		return builder.toHashCode();
	}
	
	@Override
	public boolean equals( Object obj ) {
		if( obj instanceof LayoutPoint ) {
			LayoutPoint lp = (LayoutPoint) obj;
			if( lp.getRow() != this.getRow() ) return false;
			if( lp.getCol() != this.getCol() ) return false;
			
			return true;
		}
		
		return super.equals(obj);
	}

	@Override
	public int compareTo(LayoutPoint o) {
		
		// A null argument makes this point sort before null.
		if( o == null ) return -1;
		
		// Rows are compared first, so [1,9] sorts before [2,0], and columns only break ties.
		if( !o.row.equals(this.row) ) return this.row.compareTo(o.row);
		if( !o.col.equals(this.col) ) return this.col.compareTo(o.col);
		
		return 0;
	}
	
}
