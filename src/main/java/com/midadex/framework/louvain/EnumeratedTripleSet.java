/*
 * Sorted set of edges, ordered and deduplicated by EnumeratedTriple.compareTo.
 */
package com.midadex.framework.louvain;

import java.util.TreeSet;

public class EnumeratedTripleSet extends TreeSet< EnumeratedTriple >
{
	private static final long serialVersionUID = 1L;
}
