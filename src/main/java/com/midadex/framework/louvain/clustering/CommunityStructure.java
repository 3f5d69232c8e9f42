package com.midadex.framework.louvain.clustering;

import gnu.trove.list.array.TIntArrayList;

/**
 * One level of a partition: the original node ids that belong to each community.
 */
public class CommunityStructure
{
	private final TIntArrayList[] members;

	/**
	 * community[node] is the community of each original node, numbered 0 .. count - 1.
	 */
	CommunityStructure( final int[] community, final int count )
	{
		members = new TIntArrayList[ count ];
		for( int c = 0; c < count; c++ )
			members[ c ] = new TIntArrayList();
		for( int node = 0; node < community.length; node++ )
			members[ community[ node ] ].add( node );
	}

	/** Number of members of the community, or 0 when there is no community with that id. */
	public int communitySize( final int community )
	{
		return community >= 0 && community < members.length ? members[ community ].size() : 0;
	}

	/** One list per community holding its original node ids in ascending order. */
	public TIntArrayList[] communityMembers()
	{
		return members;
	}
}
