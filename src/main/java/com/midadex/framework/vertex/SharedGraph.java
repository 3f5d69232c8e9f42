/*
 * Holds two strings, a name and an overwrite value, set in the constructor with a getter for each.
 */
package com.midadex.framework.vertex;

public class SharedGraph {

	private final String name;
	private final String overwrite;
	
	public SharedGraph(String name, String overwrite) {
		this.name = name;
		this.overwrite = overwrite;
	}
	
	public String getName() {
		return name;
	}

	public String getOverwrite() {
		return overwrite;
	}

}
