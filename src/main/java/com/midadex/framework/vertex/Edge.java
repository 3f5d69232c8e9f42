/*
 * Declares the contract of an edge. It has an OntProperty type, a target Vertex with its name,
 * base name and OntClass, a GraphTrace, an active flag and a double weight. It also keeps string
 * values keyed by RelationProperty, with get, set, presence and pattern tests and the set of keys
 * in use.
 */
package com.midadex.framework.vertex;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.RelationProperty;

import java.util.Set;

public interface Edge {
	
	public OntProperty getEdgeType();
	
	public Vertex getTargetVertex();
	
	public String getTargetName();
	
	public GraphTrace getTrace();
	
	public boolean isActive();
	
	/**
	 * Varargs, so one call can pass several OntProperty values, or none.
	 */
	public boolean isType(OntProperty ... types);
	
	public double getWeight();
	
	public void setWeight(double weight);
	
	public void validateEdgeState();

	public OntClass getTargetType();
	
	public String getTargetBaseName();
	
	public String getProperty(RelationProperty prop);
	
	public void setProperty(RelationProperty prop, String value);
	
	public boolean testProperty(RelationProperty prop, String pattern);

	public Set<RelationProperty> getProperties();

	public boolean hasProperty(RelationProperty prop);

}
