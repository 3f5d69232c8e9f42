/*
 * Parses an edge-list file in two passes. The reading loop checks each line and stores its two
 * ends and weight, tracking the largest id. The stored edges are then folded into one symmetric
 * adjacency map per node, which is handed to Graph.
 */
package com.midadex.framework.louvain.graph;

import gnu.trove.list.array.TDoubleArrayList;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.hash.TIntDoubleHashMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a {@link Graph} from "a,b,w" lines: two node ids counted from 0 and a weight. Blank lines
 * are skipped, repeated edges add up, and the graph has max id + 1 nodes.
 */
public class GraphBuilder
{
	public Graph fromFile( final File file ) throws IOException
	{
		final TIntArrayList sources = new TIntArrayList();
		final TIntArrayList targets = new TIntArrayList();
		final TDoubleArrayList weights = new TDoubleArrayList();
		// Starts at -1 so that a file with no edges makes an adjacency array of length 0, which
		// gives a graph with no nodes.
		int max = -1;
		try( BufferedReader reader = Files.newBufferedReader( file.toPath(), StandardCharsets.UTF_8 ) )
		{
			String line;
			int number = 0;
			while( ( line = reader.readLine() ) != null )
			{
				number++;
				line = line.trim();
				if( line.isEmpty() )
					continue;
				// Lines such as "1,2" or "1,2,3,4" split into the wrong number of parts and are
				// reported the same way as a parse error.
				final String[] parts = line.split( "," );
				final int a;
				final int b;
				final double w;
				try
				{
					if( parts.length != 3 )
						throw new NumberFormatException();
					a = Integer.parseInt( parts[ 0 ].trim() );
					b = Integer.parseInt( parts[ 1 ].trim() );
					w = Double.parseDouble( parts[ 2 ].trim() );
				}
				catch( NumberFormatException e )
				{
					// The number counts physical lines, blank ones included, so it matches the
					// line shown in an editor.
					throw new IOException( file + " line " + number + ": expected \"a,b,w\" but found \"" + line + "\"" );
				}
				if( a < 0 || b < 0 )
					throw new IOException( file + " line " + number + ": negative node id in \"" + line + "\"" );
				sources.add( a );
				targets.add( b );
				weights.add( w );
				max = Math.max( max, Math.max( a, b ) );
			}
		}

		final TIntDoubleHashMap[] adjacency = new TIntDoubleHashMap[ max + 1 ];
		for( int i = 0; i < adjacency.length; i++ )
			adjacency[ i ] = new TIntDoubleHashMap();
		for( int e = 0; e < sources.size(); e++ )
		{
			final int a = sources.get( e );
			final int b = targets.get( e );
			final double w = weights.get( e );
			// adjustOrPutValue adds to an existing entry, so "0,1,2" and "1,0,3" give weight 5 in
			// both directions. A self-loop is entered once, and Graph counts it twice in the
			// node's degree.
			adjacency[ a ].adjustOrPutValue( b, w, w );
			if( a != b )
				adjacency[ b ].adjustOrPutValue( a, w, w );
		}
		return new Graph( adjacency );
	}
}
