package com.midadex.framework.louvain.graph;

import gnu.trove.map.hash.TIntDoubleHashMap;

import java.util.Arrays;

/**
 * Weighted undirected graph over nodes 0 .. size() - 1, held as adjacency arrays sorted by
 * neighbour id. A self-loop is stored once and counts twice towards its node's degree.
 */
public class Graph
{
	private final int[][] neighbours;
	private final double[][] weights;
	private final double[] degrees;
	private final double totalWeight;

	/**
	 * adjacency[i] maps each neighbour of node i to the edge weight; it must be symmetric.
	 */
	public Graph( final TIntDoubleHashMap[] adjacency )
	{
		final int n = adjacency.length;
		neighbours = new int[ n ][];
		weights = new double[ n ][];
		degrees = new double[ n ];
		double sum = 0;
		for( int i = 0; i < n; i++ )
		{
			final int[] keys = adjacency[ i ].keys();
			Arrays.sort( keys );
			neighbours[ i ] = keys;
			weights[ i ] = new double[ keys.length ];
			for( int e = 0; e < keys.length; e++ )
			{
				final double w = adjacency[ i ].get( keys[ e ] );
				weights[ i ][ e ] = w;
				degrees[ i ] += keys[ e ] == i ? 2 * w : w;
			}
			sum += degrees[ i ];
		}
		totalWeight = sum;
	}

	public int size()
	{
		return degrees.length;
	}

	/** Neighbours of the node in ascending order; do not modify. */
	public int[] neighbours( final int node )
	{
		return neighbours[ node ];
	}

	/** Edge weights parallel to neighbours( node ); do not modify. */
	public double[] weights( final int node )
	{
		return weights[ node ];
	}

	public double degree( final int node )
	{
		return degrees[ node ];
	}

	/** Sum of all degrees, i.e. twice the total edge weight (2m). */
	public double totalWeight()
	{
		return totalWeight;
	}
}
