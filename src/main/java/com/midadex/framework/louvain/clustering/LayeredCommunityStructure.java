package com.midadex.framework.louvain.clustering;

import java.util.List;

/**
 * The partitions found by successive Louvain passes, finest first; each maps the original nodes.
 */
public class LayeredCommunityStructure
{
	private final List< CommunityStructure > layers;

	LayeredCommunityStructure( final List< CommunityStructure > layers )
	{
		this.layers = layers;
	}

	public int layers()
	{
		return layers.size();
	}

	public CommunityStructure layer( final int index )
	{
		return layers.get( index );
	}
}
