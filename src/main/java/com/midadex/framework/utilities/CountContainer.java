/*
 * Counts with a mutable int. increment() and decrement() return the value before the change, while
 * increment(c) returns the value after it.
 */
package com.midadex.framework.utilities;

@Deprecated
public class CountContainer {
	private int count;
	
	public int increment() {
		return count++;
	}
	
	public int increment( int c ) {
		return count+=c;
	}
	
	public int getCount() {
		return count;
	}

	public int decrement() {
		return count--;
	}
	
	public void max( CountContainer count  ) {
		this.count = Math.max( this.count , count.getCount());
	}

}
