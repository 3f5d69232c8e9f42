package com.midadex.framework.vertex.validation;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.Cardinality;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.ontology.OntTriple;

import java.io.PrintWriter;
import java.util.Set;

/**
 * Hooks for checking vertices, properties, triples and cardinalities against a validation model,
 * plus UML and RDF export of that model. Implementations decide which types and property values
 * are accepted. isProductionReady runs once parsing has finished.
 */
public interface CustomVertexValidation {

	/**
	 *
	 * Empty base implementation gets called really after end of parsing. Use this methods to do some final validation/UML creation/etc.
	 * Give end-user to add some final analysis.
	 */
	public void isProductionReady(Graph graph);

	/**
	 * Method getCardinality.
	 *
	 * @param compactVertexTriple OntTriple
	 *
	 * @return Cardinality
	 */
	public Cardinality getCardinality(OntTriple compactVertexTriple);

	/**
	 * Create and complete a UML model as a XML output.
	 *
	 * @param out PrintWriter
	 */
	public void generateUML2Model(PrintWriter out) throws Exception;

	/**
	 * Method parametizedValidation.
	 *
	 * @param from Vertex
	 * @param to   Vertex
	 *
	 * @return VertexTriple
	 */
	public VertexTriple parametizedValidation(final Vertex from, final Vertex to);

	/**
	 * Method parametizedValidation.
	 *
	 * @param triple VertexTriple
	 *
	 * @return Cardinality
	 */
	public Cardinality parametizedValidation(VertexTriple triple);

	/**
	 * Validate a property in the context of ontology constructs.
	 *
	 * @param type           OntClass
	 * @param vertexName     String
	 * @param vertexProperty VertexProperty
	 * @param propertyValue  String
	 * @param fieldID        String
	 */
	public void validateProperty(OntClass type,
	                             String vertexName,
	                             VertexProperty vertexProperty,
	                             String propertyValue,
	                             String fieldID);

	/**
	 * Return true if this type is valid.
	 *
	 * @param type OntClass
	 *
	 * @return boolean
	 */
	public boolean isValidType(OntClass type);

	/**
	 * Dumping the validation database.
	 *
	 * @param out PrintWriter
	 */
	public void toRDF(PrintWriter out);

	/**
	 * Return list of mandatory properties for the incoming vertex type.
	 *
	 * @param type OntClass
	 *
	 * @return Set<VertexProperty>
	 */
	public Set<VertexProperty> getRequiredProperties(OntClass type);
}
