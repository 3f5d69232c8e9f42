/*
 * Immutable source-property-target triple of ontology constants whose identity is its text
 * "source-->prop-->target", built once in the constructor.
 */
package com.midadex.framework.vertex.ontology;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;

/**
 * triple representing the ontology structure of the system.
 */

public class OntTriple
{	
	private final OntClass    _source;
	private final OntProperty   _prop;
	private final OntClass    _target;
	private final String      _string;
	
	public OntTriple( OntClass source, OntProperty prop, OntClass target )
	{
		super();
		_source = source; 
		_prop = prop;
		_target = target;
		_string = _source+"-->"+_prop + "-->" + _target;
	}
	
	@Override
	public String toString()
	{
		return _string;
	}
	
	@Override
	public int hashCode() {
		return _string.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares that text with the other object's toString, so any object whose text matches
		// counts as equal, not only an OntTriple. hashCode uses the same text, which keeps the two
		// consistent.
		return obj != null && _string.equals(obj.toString());
	
	}
	
	public OntClass getSource()
	{
		return _source;
	}
	
	public OntClass getTarget()
	{
		return _target;
	}
	
	public OntProperty getRelation()
	{
		return _prop;
	}

	

}
