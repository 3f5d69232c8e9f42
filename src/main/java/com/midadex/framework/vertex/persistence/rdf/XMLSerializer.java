/*
 * Writes a graph as nested XML following a single edge type. serialize stores that type and its
 * inverse in fields, then writeEntity opens a tree at each vertex that has no edge of the inverse
 * type, and walkRels descends recursively along edges of the chosen type, adding one TAB of
 * indentation per level. A child with no outgoing edge of that type is written as an empty
 * element, while a root is always written with separate open and close tags. The filter fields are
 * overwritten on each call, so one instance should serialize one graph at a time; the writer is
 * flushed but not closed.
 */
package com.midadex.framework.vertex.persistence.rdf;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

public class XMLSerializer
{
	private  OntProperty _filterProperty = null;
	private  OntProperty _filterInverse = null;

	private  String TAB="     ";

	public void serialize(final Graph graph, final Writer writer, final OntProperty property) throws Exception {
		serialize(graph, writer, property, false);
	}
	
	public void serialize(final Graph graph, final Writer writer, final OntProperty property, final boolean sort) throws Exception {
		_filterProperty = property;
		_filterInverse = OntProperty.getInverse(property);
		openXML(writer);
		writeEntity(graph, writer, sort);
		closeXML(writer);
		writer.flush();
	}

	private  void openXML(Writer writer) throws IOException {
		writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writer.append("<vertex-field");
		writer.append("\n");
		writer.append("\txmlns:midadex=\"http://com.midadex/midadex#\">\n");		
	}

	private void writeEntity( final Graph graph, final Writer writer, final boolean sort) throws Exception {	

		Vertex vertex;
	     	 
		Iterator<Vertex> iter = graph.getIterator();

	    while(iter.hasNext()){ 				
			vertex = iter.next();
			// Only vertices without an edge of the inverse type start a tree; the others are
			// reached through walkRels from their parent.
			if (vertex.getFirstEdge(_filterInverse) == null) {
				openElement(writer, vertex, this.TAB);
				walkRels( writer, vertex, this.TAB );
				closeElement(writer, vertex, this.TAB);
			}
		}
	}
	
	private void walkRels( Writer writer, Vertex vertex, String parentTab ) throws Exception {		
			
		String tab = parentTab;
		tab = tab.concat(this.TAB);
		Edge edge;
		OntProperty ontProp;
		Vertex childVertex;
		Iterator<Edge> iter = vertex.getEdgeIterator();
    	while(iter.hasNext()){
	    	edge = iter.next();
	    	ontProp = edge.getEdgeType();
	    	// Edges of every other type are skipped, so each level follows only the chosen
	    	// property.
	    	if ( ontProp == this._filterProperty ) {
				childVertex = edge.getTargetVertex();
				if( childVertex != null ) {
					if( childVertex.getFirstEdge(this._filterProperty) == null ) {
						emptyElement(writer, childVertex, tab);
					} else {
						openElement(writer, childVertex, tab);
						walkRels(writer, childVertex, tab);
						closeElement(writer, childVertex, tab);
					}						
				}	
			}
		}	
	}	
	
	private void closeElement( Writer writer, Vertex vertex, String tab) throws IOException  {
		writer.append("\n" + tab + "</midadex:" + OntClass.getName(vertex.getType()) + ">");
	}
	
	private void openElement( Writer writer, Vertex vertex, String tab) throws IOException  {
		// The element name comes from the vertex type and the name attribute is encoded;
		// openElement and closeElement must be given the same vertex and indent to produce
		// matching tags.
		writer.append("\n" + tab  + "<midadex:" + OntClass.getName(vertex.getType()) + " name=\"" + StringUtilities.internalEncode(vertex.getName()) + "\">");
	}

	private void emptyElement( Writer writer, Vertex vertex, String tab)  throws IOException {
		writer.append("\n" + tab  + "<midadex:" + OntClass.getName(vertex.getType()) + " name=\"" + StringUtilities.internalEncode(vertex.getName()) + "\" />");
	}

	private  void closeXML(Writer writer) throws IOException {
		writer.append("\n</vertex-field>\n");
	}
}
