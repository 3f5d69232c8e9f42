/*
 * Clusters a Graph's vertices with Louvain community detection and records each community as a
 * CLUSTER vertex. Existing CLUSTER vertices are removed first. The remaining vertices are numbered
 * from 0, and each forward edge between numbered vertices is written as an "a,b,1" line to a
 * supplemental text file. That file is then read back into the clustering graph for
 * LouvainDetector. For every layer of the result, each community's member numbers are mapped back
 * to vertices, and each vertex is linked by a CONTAINS edge from a CLUSTER vertex named "Community
 * n".
 */
package com.midadex.framework.louvain;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.louvain.clustering.CommunityStructure;
import com.midadex.framework.louvain.clustering.LayeredCommunityStructure;
import com.midadex.framework.louvain.clustering.LouvainDetector;
import com.midadex.framework.louvain.graph.GraphBuilder;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import gnu.trove.list.array.TIntArrayList;
import gnu.trove.procedure.TIntProcedure;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class LouvainAnalysis implements CoreConstants
{
	public static void getAnalysis( final Graph graphLouvain, final String targetText, final ITaskSupport support ) throws IOException
	{
		/*
		 * Create the enumeration of the existing vertexes
		 */
		graphLouvain.removeVertexList( OntClass.CLUSTER );
		
		// The writer must be closed before the file is read back, which happens after the edge
		// loop.
		final PrintWriter outLouvainText = support.getSupplementalPrintWriter( targetText );
		final EnumeratedTripleSet ets = new EnumeratedTripleSet();
		final SortedMap< Vertex, Integer > mapEnum = new TreeMap< Vertex, Integer >();
		final Map< Integer, Vertex > mapVertex = new HashMap< Integer, Vertex >();
		
		final Iterator< Vertex > iter = graphLouvain.getIterator();
		
		// Ids start at 0, as the clustering numbers its nodes; mapVertex reverses the numbering so
		// community member ids can be mapped back to vertices.
		while( iter.hasNext() )
		{
			// The index is read before put, so the first vertex gets 0 and the second gets 1;
			// mapVertex holds the same pairs in reverse.
			final int index = mapEnum.size();
			final Vertex v = iter.next(); 
			mapEnum.put( v, index );
			mapVertex.put( index, v );
		}
		
		for( Vertex v : mapEnum.keySet() )
		{
			final Integer indexA = mapEnum.get( v );
			if( indexA != null )
				for( Edge e : v.getForwardEdges() )
				{
					final Integer indexB = mapEnum.get( e.getTargetVertex() );
					// Edges whose target was not among the iterated vertices have no number, so
					// they are left out of the file.
					if( indexB != null )
					{
						ets.add( new EnumeratedTriple( indexA, indexB, 1 ) );
						
						// A line per edge, for example "0,3,1" for an edge from vertex 0 to vertex
						// 3 with weight 1.
						outLouvainText.println( indexA + "," + indexB + ",1" );
					}
				}
		}

		support.closeSupplementalPrintWriter( targetText );
		final File fileLouvainText = support.getSupplementalFile( targetText );
		
		// ets is consulted only here, as a test that at least one edge line was written; with no
		// edges, no clustering runs and no CLUSTER vertices are made.
		if( ets.size() != 0 )
		{
			/*
			 * We now have an enumerated list of source and target with weights (all at one)
			 */
			final com.midadex.framework.louvain.graph.Graph g = new GraphBuilder().fromFile( fileLouvainText );
			final LouvainDetector ld = new LouvainDetector( g );
			final LayeredCommunityStructure cluster = ld.cluster();
			
			int layers = cluster.layers();
			CoreLogger.showStatus( "Louvain layers", layers );
			
			for( int p = 0; p < layers; p++)
			{
				CoreLogger.showStatus( "Layer", p );
				
				CommunityStructure layer = cluster.layer( p );
				CoreLogger.showStatus( "Community Size", layer.communityMembers().length );

				// The counter restarts in each layer, so every layer asks again for "Community 1",
				// "Community 2" and so on.
				int pass = 0;
				
				for( TIntArrayList id : layer.communityMembers() )
				{
					pass++;
					
					final String communityName = "Community " + pass;
					CoreLogger.debug( communityName );
					
					id.forEach
					( 
						new TIntProcedure() 
						{
							@Override
							public boolean execute( int value )
							{
								final Vertex vertex = mapVertex.get( value );
								
								if( vertex != null )
								{
									// The cluster vertex is requested only when a member maps to a
									// vertex, so a community with no mapped members creates none.
									final Vertex vCluster = graphLouvain.findOrCreateVertex( OntClass.CLUSTER, communityName );
									
									// A vertex that already has a CONTAINED_BY edge to a CLUSTER
									// is reported instead of being linked a second time.
									if( vertex.getFirstEdge( OntProperty.CONTAINED_BY, OntClass.CLUSTER ) == null )
									{
										vCluster.addEdge( OntProperty.CONTAINS, vertex );
										CoreLogger.showStatus( "Community Member", vertex.getName() );
									}
									else
									{
										CoreLogger.showFixMe( "Community Already Assigned", vertex.getName() );
									}
								}
								else
									CoreLogger.showFixMe( "No Community Member Found", value );
								
								// Returning true makes forEach go on through every member of the
								// community.
								return true;
							}
						} 
					);
				}
			}
		}
	}
}
