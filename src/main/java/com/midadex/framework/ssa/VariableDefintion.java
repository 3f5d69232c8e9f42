/*
 * Captures the vertex's NAME and TYPE properties once, at construction, into final fields that the
 * getters return unchanged.
 */
package com.midadex.framework.ssa;

import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Vertex;

public class VariableDefintion {
	private final String name;
	private final String type;
	
	public VariableDefintion (Vertex v) {
		this.name = v.getProperty(VertexProperty.NAME);
		this.type = v.getProperty(VertexProperty.TYPE);
	}
	
	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
