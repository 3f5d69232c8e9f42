/*
 * Base class for helpers that navigate a graph of entity vertices through typed edges. Each lookup
 * reads only the first edge of the requested property, so a vertex with several such edges yields
 * just one of them. _graph starts null and must be set before createVertex is called.
 */
package com.midadex.framework.semantic;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.HashMap;

public abstract class ASTVertexAbstract implements CoreConstants
{
	protected static final String INTERNAL_CALL = "internal-call";
	protected static final String AST = "AST";
	protected static final String LEFT_EDGE = "LEFT_EDGE";
	protected static final String RIGHT_EDGE = "RIGHT_EDGE";
	protected HashMap<String, ASTElement> _domMap = new HashMap<String, ASTElement>();
	
	
	protected Graph _graph = null;

	protected Vertex createVertex(String nodeName) throws Exception
	{
		// Names are upper-cased before lookup, so names that differ only in case map to the same
		// ENTITY vertex.
		return _graph.findOrCreateVertex(OntClass.ENTITY, nodeName.toUpperCase());
	}
	
	protected boolean isConstrained(Vertex checked) throws Exception
	{	
		return (checked.getFirstEdge(OntProperty.CONSTRAINED_BY) != null);
	}
	protected boolean isUser(Vertex checked) throws Exception
	{
		// Tests for a USES edge to an ENTITY vertex, while hasUser below tests the USED_BY
		// relation.
		return (checked.getFirstEdge(OntProperty.USES, OntClass.ENTITY) != null);		
	}
	protected boolean hasUser(Vertex checked) throws Exception
	{
		return (checked.getFirstEdge(OntProperty.USED_BY, OntClass.ENTITY) != null);
	}
	
	/**
	 * Returns null when the vertex is null or has no PREVIOUS_IN_SEQUENCE edge to an ENTITY.
	 * getNextVertex mirrors this with NEXT_IN_SEQUENCE.
	 */
	protected Vertex getPrevVertex(Vertex checked) throws Exception
	{
        Vertex result = null;
        if(checked != null)
        {   final Edge prevEdge = checked.getFirstEdge(OntProperty.PREVIOUS_IN_SEQUENCE, OntClass.ENTITY); 
            if(prevEdge != null)
            {   result = prevEdge.getTargetVertex();    	
            }
        }
        return result;
	}
	
	protected Vertex getNextVertex(Vertex checked) throws Exception
	{
        Vertex result = null;
        if(checked != null)
        {   final Edge nextEdge = checked.getFirstEdge(OntProperty.NEXT_IN_SEQUENCE, OntClass.ENTITY); 
	        if(nextEdge != null)
	        {   result = nextEdge.getTargetVertex();    	
	        }
        }
        return result;
	}	
	/**
	 * Unlike the sequence lookups, checked must not be null here, and the REFERENCES edge is taken
	 * whatever the class of its target.
	 */
	protected Vertex getReferencedVertex(Vertex checked) throws Exception
	{
        Vertex result = null;		
		final Edge refEdge = checked.getFirstEdge(OntProperty.REFERENCES); 
        if(refEdge != null)
        {   result = refEdge.getTargetVertex();    	
        }
        return result;
	}	
}
