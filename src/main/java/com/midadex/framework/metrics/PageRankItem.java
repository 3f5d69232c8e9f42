/*
 * Holds one node's current and previous rank and the names of its incoming and outgoing
 * neighbours. The Gson @Expose marks let a Gson instance set to require them serialize these
 * fields.
 */
package com.midadex.framework.metrics;

import com.google.gson.annotations.Expose;

import java.util.HashSet;
import java.util.Set;

public class PageRankItem {
	@Expose
	private String name;
	@Expose
	private double rank=0;
	@Expose
	private double prevRank=0;
	/**
	 * These are sets, so a repeated edge is stored once. The getters return the live sets, not
	 * copies.
	 */
	@Expose
	private final Set<String> incoming = new HashSet<String>();
	@Expose
	private final Set<String> outgoing = new HashSet<String>();
	@Expose
	private double position;
	
	public double getRank() {
		return rank;
	}
	public void setRank(double rank) {
		this.rank = rank;
	}
	public PageRankItem(String name) {
		this.name = name;
	}
	
	public void addIncoming(String index) {
		incoming.add(index);
	}
	
	public void addOutgoing(String index) {
		this.outgoing.add(index);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public Set<String> getIncoming() {
		return incoming;
	}
	public Set<String> getOutgoing() {
		return outgoing;
	}
	/**
	 * Copies rank to prevRank, so a calculate pass reads the previous pass's values while it
	 * overwrites rank.
	 */
	public void saveRank() {
		this.prevRank = this.rank;
		
	}
	public double getPrevRank() {
		return prevRank;
	}
	public void setPosition(double position) {
		this.position = position;
	}
	public double getPosition() {
		return position;
	}
}
