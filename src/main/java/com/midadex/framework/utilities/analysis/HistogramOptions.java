/*
 * Holds settings for a histogram's titles, names and bucketing, as plain get/set pairs with no
 * validation.
 */
package com.midadex.framework.utilities.analysis;

public class HistogramOptions {

	private String title;

	private String dataName;

	private String valueDescription;

	/**
	 * Defaults to false until set.
	 */
	private boolean useLog = false;
	/**
	 * null means no bucket size was given; maxBucketCounts follows the same convention.
	 */
	private Integer bucketSize = null;
	private Integer maxBucketCounts = null;

	private String hAxisTitle;

	public Integer getBucketSize() {
		return bucketSize;
	}

	public void setBucketSize(Integer bucketSize) {
		this.bucketSize = bucketSize;
	}

	public Integer getMaxBucketCounts() {
		return maxBucketCounts;
	}

	public void setMaxBucketCounts(Integer maxBucketCounts) {
		this.maxBucketCounts = maxBucketCounts;
	}

	public boolean isUseLog() {
		return useLog;
	}

	public void setUseLog(boolean useLog) {
		this.useLog = useLog;
	}

	public String getTitle() {
		return title;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getValueDescription() {
		return valueDescription;
	}
	
	public void setValueDescription(String valueDescription) {
		this.valueDescription = valueDescription;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHAxisTitle(String hAxisTitle) {
		this.hAxisTitle = hAxisTitle;
	}

	public String getHAxisTitle() {
		return hAxisTitle;
	}
}
