/*
 * Wraps one block of bytes read from a file with its chunk number, and returns single bytes by
 * their index inside that block.
 */
package com.midadex.framework.utilities.array;

public class BaChunk {

	final byte[] baChunk;
	final long posChunk;

	public BaChunk(byte[] baChunk, long posChunk) {
		super();
		this.baChunk = baChunk;
		this.posChunk = posChunk;
	}

	public byte getAt(int index) {
		return baChunk[index];
	}

	public long getPosChunk() {
		return posChunk;
	}
}
