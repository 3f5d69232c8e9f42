/*
 * Holds one weighted edge between two numbered vertices and orders edges by their first index.
 */
package com.midadex.framework.louvain;

/**
 * Edge between two 0-based vertex indexes with a weight; LouvainAnalysis always passes weight 1.
 */
public class EnumeratedTriple implements Comparable< EnumeratedTriple > 
{
	final int n1;
	final int n2;
	final int weight;
	
	public EnumeratedTriple( Integer n1, Integer n2, int weight )
	{
		this.n1 = n1;
		this.n2 = n2;
		this.weight = weight;
	}
	
	public int getWeight() 
	{
		return weight;
	}

	public int getN1() 
	{
		return n1;
	}

	public int getN2() 
	{
		return n2;
	}

	@Override
	public int compareTo( EnumeratedTriple item )
	{
		// Only n1 is compared, so triples that share a first index compare as equal even when n2
		// or weight differ.
		final int indexA = this.n1;
		final int indexB = item.n1;
		
		if( indexA > indexB )
			return 1;
		else if( indexA < indexB )
			return -1;
		else
			return 0;
	}
}
