package com.midadex.framework.louvain.clustering;

import com.midadex.framework.louvain.graph.Graph;

import gnu.trove.map.hash.TIntDoubleHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Louvain community detection: moves each node to the neighbouring community with the best
 * modularity gain until nothing moves, then merges every community into one node and repeats.
 * Each pass that moved a node becomes a layer over the original nodes. Nodes are visited in id
 * order and ties keep the current community, so the result is deterministic; the graph is not
 * modified, so cluster() may be called more than once.
 */
public class LouvainDetector implements Clusterer
{
	/** Smallest gain that counts as an improvement, so rounding noise cannot cause endless moves. */
	private static final double EPSILON = 1e-12;

	private final Graph graph;

	public LouvainDetector( final Graph graph )
	{
		this.graph = graph;
	}

	@Override
	public LayeredCommunityStructure cluster()
	{
		final List< CommunityStructure > layers = new ArrayList< CommunityStructure >();
		// Node of the current level graph that each original node has been merged into.
		final int[] original = new int[ graph.size() ];
		for( int i = 0; i < original.length; i++ )
			original[ i ] = i;

		Graph level = graph;
		while( level.totalWeight() > 0 )
		{
			final int[] community = new int[ level.size() ];
			if( !moveNodes( level, community ) )
				break;
			final int count = renumber( community );
			for( int i = 0; i < original.length; i++ )
				original[ i ] = community[ original[ i ] ];
			layers.add( new CommunityStructure( original, count ) );
			level = aggregate( level, community, count );
		}
		return new LayeredCommunityStructure( layers );
	}

	/**
	 * Local moving phase: fills community[] and returns whether any node changed community.
	 */
	private static boolean moveNodes( final Graph g, final int[] community )
	{
		final int n = g.size();
		final double m2 = g.totalWeight();
		final double[] total = new double[ n ];		// sum of the degrees in each community
		final double[] link = new double[ n ];		// weight from the current node into each community
		final boolean[] seen = new boolean[ n ];
		final int[] touched = new int[ n ];
		for( int i = 0; i < n; i++ )
		{
			community[ i ] = i;
			total[ i ] = g.degree( i );
		}

		boolean improved = false;
		boolean moved = true;
		while( moved )
		{
			moved = false;
			for( int i = 0; i < n; i++ )
			{
				final int[] neighbours = g.neighbours( i );
				final double[] weights = g.weights( i );
				final double k = g.degree( i );
				final int old = community[ i ];
				int count = 0;
				for( int e = 0; e < neighbours.length; e++ )
				{
					if( neighbours[ e ] == i )
						continue;
					final int c = community[ neighbours[ e ] ];
					if( !seen[ c ] )
					{
						seen[ c ] = true;
						touched[ count++ ] = c;
					}
					link[ c ] += weights[ e ];
				}

				// Take i out of its community, then put it back where the gain
				// link(c) - total(c) * k / 2m is largest.
				total[ old ] -= k;
				int best = old;
				double bestGain = link[ old ] - total[ old ] * k / m2;
				for( int t = 0; t < count; t++ )
				{
					final int c = touched[ t ];
					final double gain = link[ c ] - total[ c ] * k / m2;
					if( gain > bestGain + EPSILON )
					{
						best = c;
						bestGain = gain;
					}
					link[ c ] = 0;
					seen[ c ] = false;
				}
				total[ best ] += k;
				community[ i ] = best;
				if( best != old )
					moved = improved = true;
			}
		}
		return improved;
	}

	/**
	 * Renumbers communities 0 .. count - 1 in order of their lowest node and returns count.
	 */
	private static int renumber( final int[] community )
	{
		final int[] index = new int[ community.length ];
		Arrays.fill( index, -1 );
		int count = 0;
		for( int i = 0; i < community.length; i++ )
		{
			if( index[ community[ i ] ] < 0 )
				index[ community[ i ] ] = count++;
			community[ i ] = index[ community[ i ] ];
		}
		return count;
	}

	/**
	 * Builds the graph whose nodes are the communities; edges inside a community become a self-loop,
	 * so every community's degree equals the sum of its members' degrees.
	 */
	private static Graph aggregate( final Graph g, final int[] community, final int count )
	{
		final TIntDoubleHashMap[] adjacency = new TIntDoubleHashMap[ count ];
		for( int c = 0; c < count; c++ )
			adjacency[ c ] = new TIntDoubleHashMap();
		for( int i = 0; i < g.size(); i++ )
		{
			final int[] neighbours = g.neighbours( i );
			final double[] weights = g.weights( i );
			final int ci = community[ i ];
			for( int e = 0; e < neighbours.length; e++ )
			{
				final int cj = community[ neighbours[ e ] ];
				// An inner edge i-j is seen from both ends, so each end adds half.
				final double w = ci == cj && neighbours[ e ] != i ? weights[ e ] / 2 : weights[ e ];
				adjacency[ ci ].adjustOrPutValue( cj, w, w );
			}
		}
		return new Graph( adjacency );
	}
}
