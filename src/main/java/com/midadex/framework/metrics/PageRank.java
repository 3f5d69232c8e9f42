/*
 * Builds a directed graph of named nodes and propagates rank along its edges, one pass per
 * calculate call. Callers add edges, call initialize once to spread rank evenly, then call
 * calculate, which returns each node's rank as a negative log score keyed by name.
 */
package com.midadex.framework.metrics;

import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class PageRank {
	
	private final Map<String, PageRankItem> mapPageRank = new TreeMap<String, PageRankItem>();
	
	
	/**
	 * Creates either end if it is new. Edges are stored in sets, so adding A to B twice counts
	 * once.
	 */
	public void addEdge(String A, String B) {
		PageRankItem priA = getPageRankItem(A);
		PageRankItem priB = getPageRankItem(B);
		priA.addOutgoing(B);
		priB.addIncoming(A);
	}

	private PageRankItem getPageRankItem(String name) {
		if (!mapPageRank.containsKey(name)) {
			PageRankItem pageRankItem = new PageRankItem(name);
			mapPageRank.put(name, pageRankItem);
		}
		return mapPageRank.get(name);
	}

	/**
	 * Each node gets 1/N, for example 0.25 with four nodes.
	 */
	public void initialize() {
		double N = mapPageRank.size();
		for (String name : mapPageRank.keySet()) {
			PageRankItem pri = getPageRankItem(name);
			pri.setRank(1.0 / N);
		}
	}
	
	public SortedMap<String,Double> calculate() {
		for (String name : mapPageRank.keySet()) {
			PageRankItem pri = getPageRankItem(name);
			pri.saveRank();
		}
		// A node's new rank is the sum of prevRank/outDegree over its sources, and a node with no
		// incoming edges keeps its prior rank. With edges A to B, B to A and A to C, all starting
		// at 1/3, one pass gives A 1/3, B 1/6 and C 1/6.
		for (String current : mapPageRank.keySet()) {
			PageRankItem priCurrent = getPageRankItem(current);
			double sum=0;
			for (String incoming : priCurrent.getIncoming()) {
				PageRankItem priIncoming = getPageRankItem(incoming);
				// Never zero, because the source has at least the edge to current.
				double countOut = priIncoming.getOutgoing().size();
				double prevRank = priIncoming.getPrevRank();
				sum = sum + (prevRank / countOut);
				priCurrent.setRank(sum);
			}
		}
		double min=1, max=0, sum=0;
		SortedMap<Double,SortedSet<String>> mapRankGrouped = new TreeMap<Double,SortedSet<String>>();
		SortedMap<String,Double> mapRank = new TreeMap<String,Double>();
		for (String name : mapPageRank.keySet()) {
			PageRankItem pri = getPageRankItem(name);
			double rank = pri.getRank();
			sum += rank;
			min = Math.min(min, rank);
			max = Math.max(max,  rank);
		}
		for (String name : mapPageRank.keySet()) {
			PageRankItem pri = getPageRankItem(name);
			double rank = pri.getRank();
			// The score is -100 times the natural log of the rank's share of the total, so a
			// higher rank gives a lower score. With the example's sum of 2/3, A scores about 69.3,
			// and B and C about 138.6 each.
			double key = -100*Math.log(rank/sum);
			if (!mapRankGrouped.containsKey(key))
				mapRankGrouped.put(key, new TreeSet<String>());
			mapRankGrouped.get(key).add(name);
			mapRank.put(name, key);
		}
		return mapRank;
	}
}
