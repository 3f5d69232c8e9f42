/*
 * Contract for a clustering's size, per-index distribution values and entropy.
 */
package com.midadex.framework.louvain.nmi;

public interface Clustering
{
	int length();
	double distribution( int i );
	double entropy();
}
