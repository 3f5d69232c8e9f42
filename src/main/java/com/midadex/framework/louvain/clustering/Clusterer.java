/*
 * Contract for an algorithm that clusters a graph into layered communities.
 */
package com.midadex.framework.louvain.clustering;

public interface Clusterer
{
    LayeredCommunityStructure cluster();
}
