/*
 * Declares how an ontology edge lists its forward relationships, records an inverse relationship,
 * and looks up the vertices standing for ontology classes.
 */
package com.midadex.framework.vertex.ontology;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;

/**
 * interface detailing interraction of ontology with the edge object.
 * 
 */

public interface OntologyEdge 
{

	//----------------------------------------------------------------------------

	public String[] getForwardRealtionships();
	public void addInverse( String c1, String inverseRelationship );
	public Iterator<Vertex> getClasss();
	public Vertex getClass( OntClass clazz );

}
