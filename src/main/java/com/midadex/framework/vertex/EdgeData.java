/*
 * Captures an Edge as two strings marked @Expose for Gson: the edge type's name and the target
 * name, read once in the constructor.
 */
package com.midadex.framework.vertex;

import com.google.gson.annotations.Expose;

public class EdgeData {
	
	@Expose
	private final String type;
	
	@Expose
	private final String target;
	
	public EdgeData(Edge e) {
		type = e.getEdgeType().getName();
		target = e.getTargetName();
	}

	public String getType() {
		return type;
	}

	public String getTarget() {
		return target;
	}
	
	

}
