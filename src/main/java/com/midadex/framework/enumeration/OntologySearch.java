package com.midadex.framework.enumeration;

/**
 *
 * FOWRARD : search nested RDF/TTL definitions down to root elements
 * such as "Entity" etc to infer the type for an element
 *
 * INVERSE : search all RDF/TTL to see is any terms of the form "... rdfs:range rdf:X"
 * exist for the element in question
 *
 * Both methods can be deployed in tandem however it is the designer's responsibility to assess
 * ant conobtations of the model and ontology
 *
 */

public enum OntologySearch {

	FOWRARD, INVERSE

}
