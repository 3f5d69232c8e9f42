/*
 * Writes vertices and whole graphs as RDF/XML. Each public serialize overload calls openRDF, which
 * writes the XML declaration and the rdf:RDF root with its namespace prefixes, then calls
 * writeEntity once per vertex, then closeRDF; output is well-formed only if that order holds.
 * writeEntity emits one midadex element per vertex: rdf:ID, stereotype and properties as
 * attributes, the description as rdfs:label, an optional trace block, then the outgoing edges as
 * edge-namespace children that point at their target by "#" plus its name. The writer is neither
 * flushed nor closed here, so the caller owns it.
 */
package com.midadex.framework.vertex.persistence.rdf;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.StereoType;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.RelationProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.VertexSet;
import com.midadex.framework.vertex.util.VertexUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public class RDFSerializer implements CoreConstants
{

	public void serialize(final Vertex vertex, final Writer writer) throws IOException, ClassNotFoundException {
		serialize(vertex, writer, false);
	}

	/**
	 * Single-vertex form: the output holds exactly one entity between the RDF root tags.
	 */
	private void serialize(final Vertex vertex, final Writer writer, final boolean sort) throws IOException, ClassNotFoundException {
		openRDF(writer);
		writeEntity(vertex, writer, sort);
		closeRDF(writer);
	}

	public void serialize(final Graph graph, final Writer writer) throws IOException, ClassNotFoundException {
		serialize(graph, writer, false);
	}
	
	public void serialize(final Graph graph, final Writer writer, final boolean sort) throws IOException, ClassNotFoundException {
		openRDF(writer);
		// When sorting, vertices are grouped by class in OntClass declaration order, each group
		// coming from graph.getSortedSet; otherwise they come out in the graph iterator's order.
		if (sort) {
			OntClass testOnt;
			for (int i = 0; i < OntClass.values().length; i++) {
				testOnt = OntClass.values()[i];
				for (final Vertex vertex : graph.getSortedSet(testOnt)) {
					writeEntity(vertex, writer, sort);
	    		}
	    	}
		} else { 
	    	Iterator<Vertex> iter = graph.getIterator();
			while(iter.hasNext()){
				final Vertex vertex = iter.next();
				writeEntity(vertex, writer, sort);
			}
		}
		closeRDF(writer);
	}
	
	public void serialize(final VertexSet ontSet, final Writer writer) throws IOException, ClassNotFoundException {
		openRDF(writer);
		final Iterator<Vertex> vertexes = ontSet.iterator();
		while ((vertexes.hasNext())) {
			writeEntity(vertexes.next(), writer, false);
		}
		closeRDF(writer);
	}
	
	private void openRDF(final Writer writer) throws IOException {
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writer.append("<rdf:RDF\n");
		writer.append("\txmlns:midadex=\"http://com.midadex/midadex#\"\n");		
		writer.append("\txmlns:map=\"http://com.midadex/map#\"\n");
		writer.append("\txmlns:owl=\"http://www.w3.org/2002/07/owl#\"\n");
		writer.append("\txmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n");
		writer.append("\txmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\n");
		writer.append("\txmlns:edge=\"http://com.midadex/edge#\"\n");
		writer.append("\txmlns:vi=\"http://com.midadex/midadex-instance#\"\n");
		writer.append("\txmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"\n");
		writer.append("\txmlns:xs=\"http://www.w3.org/2001/XMLSchema#\">\n");
	}
	
	private void writeEntity(final Vertex vertex, final Writer writer, final boolean sort) throws IOException, ClassNotFoundException {
		
		writer.append("\n\t<");
		writer.append("midadex:");
		writer.append(vertex.getClassName());
		writer.append(" rdf:ID=\"");
	
		// The same makeValidNcName conversion is applied to edge targets in rdf:resource, so a
		// reference and the rdf:ID it names stay equal.
		writer.append(VertexUtils.makeValidNcName(vertex.getName()));
		writer.append("\"");

		final StereoType stereoType = vertex.getStereoType();
		// The stereotype attribute appears only when the stereotype has a non-null, non-empty
		// name.
		if ((stereoType != null) && ((StereoType.getName(stereoType) != null)) && (StereoType.getName(stereoType).length() > 0)) {
			writer.append(" midadex:stereotype=\"");
			writer.append(StereoType.getName(stereoType));
			writer.append("\"");
		}			
		
		try {
			final VertexProperty[] properties = vertex.getProperties();
			// Sorting the properties makes attribute order repeatable across runs; if reading any
			// property throws, the exception is logged and the remaining properties are left out,
			// but the element is still closed below.
			Arrays.sort(properties);
			for (int ii = 0; ii < properties.length; ii++){
				String propName = properties[ii].getName();
				writer.append(" midadex:" + propName +"=\"");					
				writer.append(StringUtilities.internalEncode(vertex.getProperty(properties[ii])));
				writer.append("\"");	
			}
		} catch (Exception noProperties){
			CoreLogger.captureException(noProperties);
		}			
		
		writer.append(" >\n");

		// With an XML description under the key "model-logic-xml", the children of its root
		// element are written as raw markup; otherwise the plain description is written encoded.
		if (vertex.getDescription().length() > 0) {
			writer.append("\t\t<rdfs:label xml:lang=\"en\">");
			
			final ASTElement dom = vertex.getXMLDescription("model-logic-xml");
			if (dom != null) {
				for (final ASTElement elem : dom.getDocumentElement().getChildren()) {
					writer.append(elem.serialize());
				 }
			} else {
				writer.append(StringUtilities.internalEncode(vertex.getDescription()));
			}
			writer.append("</rdfs:label>\n");
		}
		
		// An exception while reading the trace is swallowed, and the element is written without
		// trace points.
		try {
			final GraphTrace traceId = vertex.getTrace();
			if (traceId != null) {
				writer.append("\t\t<midadex:trace-points>\n");
				writer.append("\t\t\t<midadex:trace id=\"" + traceId + "\"/>\n");
				writer.append("\t\t</midadex:trace-points>\n");
			}			
		}catch (final Exception noTrace){
		}
		
		Edge edge;
		final Vector<Edge> list = new Vector<Edge>();
		
		final Iterator<Edge> iter = vertex.getEdgeIterator();
		while(iter.hasNext()){
			edge = iter.next();
			list.add(edge);
		}
		
		// Edges are ordered by their toString text so that edge order in the output does not
		// depend on the vertex's edge iteration order.
		Collections.sort(list, new Comparator<Edge>() {
			
			@Override
			public int compare(final Edge o1, final Edge o2)
			{	
				return o1.toString().compareTo(o2.toString());
			}		
			
		    // above is ascending order
		});
		
		Vertex targetVertex;
		for (final Edge eachEdge : list) {
			targetVertex = eachEdge.getTargetVertex();
			// Edges whose target vertex is null are left out of the output.
			if (targetVertex != null) {
				writer.append("\t\t<");
				writer.append("edge:");
				writer.append(OntProperty.getName(eachEdge.getEdgeType()));
				writer.append(" rdf:resource=\"#");
				writer.append(VertexUtils.makeValidNcName(targetVertex.getName()));

				// The trace and relation-property attributes each begin with the quote that closes
				// the preceding value, e.g. rdf:resource="#B" then edge:trace="T, with the final
				// quote written when the element is closed.
				if(eachEdge.getTrace()!=null){
				writer.append("\" edge:trace=\"");
				writer.append(eachEdge.getTrace().toString());}
				for (final RelationProperty prop : RelationProperty.values()){
					if (eachEdge.hasProperty(prop)){
						writer.append("\" edge:" + prop.getName() + "=\"");
						writer.append(StringUtilities.internalEncode(eachEdge.getProperty(prop)));
					}
				}
				if (eachEdge.isActive() == false){
					writer.append("\" edge:active=\"false\"");
				}
				writer.append("\"/>\n");
			}
		}
		
		writer.append("\t</midadex:");
		writer.append(vertex.getClassName());
		writer.append(">\n");
	}
	
	private void closeRDF(final Writer writer) throws IOException {
		writer.append("\n</rdf:RDF>\n");
	}	
}
