package com.midadex.framework.utilities;

/**
 * Mean and standard deviation of a sample of n values.
 */
public class Statistics {

	private final double mean;
	private final double standardDeviation;
	private final int size;

	public Statistics(final double mean, final double standardDeviation, final int size) {
		this.mean = mean;
		this.standardDeviation = standardDeviation;
		this.size = size;
	}
}
