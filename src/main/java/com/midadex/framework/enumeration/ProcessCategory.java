/*
 * Each constant holds a lowercase category string, "shared" or "service", returned by getCategory.
 */
package com.midadex.framework.enumeration;

public enum ProcessCategory {
	
	SHARED ("shared"),
	SERVICE ("service");
	
	private String category;
	
	ProcessCategory(String category) {
		this.category = category;
	}
	
	public String getCategory() {
		return category;
	}

}
