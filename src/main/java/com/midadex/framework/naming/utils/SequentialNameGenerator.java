/*
 * Produces names made of a root plus an increasing counter, skipping any name already registered
 * through addName or returned earlier.
 */
package com.midadex.framework.naming.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class SequentialNameGenerator {

	private final String _rootName;

	private final Set<String> _list = new HashSet<String>();


	private final AtomicLong _count = new AtomicLong();

	public SequentialNameGenerator( final String rootName ) {
		this._rootName = rootName;
	}

	public void addName( final String name ) {
		_list.add( name );
	}

	public String getNewName() {
		String varName;
		// Example: with root v and v1 already registered, the first call returns v2; the counter
		// is never reset.
		do {
			varName = _rootName + _count.incrementAndGet();
		} while( _list.contains( varName ) );
		_list.add( varName );
		return varName;
	}

}
