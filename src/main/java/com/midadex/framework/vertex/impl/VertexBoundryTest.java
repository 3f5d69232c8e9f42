/*
 * Describes a boundary test through the relations it examines, the vertex type it applies to, and
 * a yes-or-no decision for each triple.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.edge.VertexTriple;

public interface VertexBoundryTest
{
	public OntProperty[] getTestRelations();
	
	public OntClass getVertexType();
	
	public boolean definesBoundry(VertexTriple triple);
}
