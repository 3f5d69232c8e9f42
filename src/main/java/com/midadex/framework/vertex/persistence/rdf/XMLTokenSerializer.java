/*
 * Writes the token tree rooted at the vertex with internal name "Entity.ROOT" as an XML document
 * inside a result element. Each token vertex becomes an element named by its TAG property, with
 * its base name as the id attribute and its other properties as attributes. Children are found by
 * taking the CONTAINS edge to the first child and then following NEXT_IN_SEQUENCE from sibling to
 * sibling. Visited flags are cleared at the start and set on each vertex reached, so reaching a
 * vertex a second time stops the walk with an exception.
 */
package com.midadex.framework.vertex.persistence.rdf;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.impl.GraphImpl;

import java.io.PrintWriter;

public class XMLTokenSerializer implements CoreConstants
{

 	    private PrintWriter _out = null;

	    private final String indentStep = "    ";
	    
	  
		public void serialize( GraphImpl graphImpl, PrintWriter out) throws Exception {

		// Flags left over from an earlier walk would otherwise make the first vertex look already
		// visited and raise a false circular-reference error.
		graphImpl.clearVisitedFlag();
			
		Vertex vertexRoot = graphImpl.findVertexByInternalName("Entity.ROOT");	
		_out = out;

		// With no root vertex, nothing at all is written, not even the XML declaration.
		if( vertexRoot != null ) {	
			
			_out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			
			_out.print( "<result" );
			_out.print( " xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"" );
			_out.print( " xmlns:red=\"org.apache.xalan.xslt.extensions.Redirect\"" );
			_out.print( " xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"" );
			_out.print( " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" );
			
			_out.print( " xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"" );
			_out.print( " xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"" );
			_out.print( " xmlns:owl=\"http://www.w3.org/2002/07/owl#\"" );
			_out.print( " xmlns:edge=\"http://com.midadex/edge#\"" );
			_out.print( " xmlns:midadex=\"http://com.midadex/midadex#\"" );		
			_out.print( " xmlns:map=\"http://com.midadex/map#\"" );		
			_out.print( " xmlns:vi=\"http://com.midadex/midadex-instance#\"" );
			
			_out.println( ">");
		
			try {
				walkContainment( vertexRoot, indentStep );
			} catch (Exception e) {
				CoreLogger.warning(e.getMessage());
				// The exception is logged and rethrown; the finally block still writes the closing
				// result tag, but elements opened before the failure stay unclosed.
				throw e;
			} finally {
				_out.println( "</result>");
			}
		}	
	}

	private void walkContainment( Vertex verztexParent, String indent ) throws Exception {
		
		// Example: if the root CONTAINS A and A has NEXT_IN_SEQUENCE B, then A and B are written
		// as siblings at the same indent.
		for( Vertex vertex = verztexParent.getNextVertex( OntProperty.CONTAINS); vertex != null; vertex = vertex.getNextVertex( OntProperty.NEXT_IN_SEQUENCE) ) {
			if( vertex.visited() == true ) {
				throw new Exception( "XMLTokenSerializer.walkContainment/Circular Reference :" + vertex.getProperty(VertexProperty.NAME) + " :: " + vertex.getProperty(VertexProperty.TEXT));
			}
			vertex.setVisited(true);
			processChild( vertex, indent );
		}
	}
	
	private void processChild( Vertex target, String indent ) throws Exception {
		
		// A token without a CONTAINS edge is written as a self-closing element; otherwise its
		// children are written one indent step deeper, between its open and close tags.
		if( target.getFirstEdge( OntProperty.CONTAINS ) == null ) {
			_out.println( indent + "<" + target.getProperty(VertexProperty.TAG) + this.getAttributes( target) + " />");
		} else {
			_out.println( indent + "<" + target.getProperty(VertexProperty.TAG) + this.getAttributes( target )+ ">");
			this.walkContainment( target, indent.concat(this.indentStep)  );
			_out.println( indent + "</" + target.getProperty(VertexProperty.TAG) + ">");
		}
	}

	private String getAttributes( final Vertex vertex) {

		StringBuffer sb = new StringBuffer();

		sb.append(" id=\"");									// All tokens must have a unique ID attribute 
		sb.append( StringUtilities.internalEncode( vertex.getBaseName()));						
		sb.append("\"");
		
        for( VertexProperty prop : vertex.getProperties() ) {
        			
        	if( prop != VertexProperty.TAG ) {                         // the tag is written as the element name
        		sb.append(" ");
        		sb.append(prop.getName());
        		sb.append("=\"");
        		sb.append( StringUtilities.internalEncode( vertex.getProperty(prop)) );
        		sb.append("\"");
        	}
        }

		return( sb.toString()); 
	}	
}
