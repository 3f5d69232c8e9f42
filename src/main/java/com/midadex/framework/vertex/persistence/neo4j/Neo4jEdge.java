/*
 * Pairs a relationship type with the vertex it points to, forming an Edge for the Neo4j-backed
 * graph. Both values are fixed at construction and returned as they are by getEdgeType and
 * getTargetVertex, without any database access. Because the fields are final and set only in the
 * constructor, an edge keeps the same type and target for its whole life.
 */
package com.midadex.framework.vertex.persistence.neo4j;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.enumeration.RelationProperty;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.Set;

public class Neo4jEdge implements  Edge, CoreConstants 
{
	/**
	 * Relationship type of this edge; getEdgeType returns it unchanged.
	 */
	private final OntProperty opc ;
    /**
     * Vertex at the far end of the edge; the reference passed in is stored and shared, not copied.
     */
    private final Vertex vTarget ;

    public Neo4jEdge(OntProperty opc, Vertex vTarget) 
    {
        // No null check is made, so a null type or target is stored and later handed back as null
        // by the getters.
        this.opc = opc ;
        this.vTarget = vTarget ;
    }

    @Override
    public OntProperty getEdgeType() { return opc ; }

    @Override
    public Vertex getTargetVertex() { return vTarget ; }

    @Override
    public String getTargetName() { throw new TaskException("NOT IMPLEMENTED") ; }

    @Override
    public GraphTrace getTrace() { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override
    public boolean isActive() { throw new TaskException("NOT IMPLEMENTED") ; }
    
    @Override
    public boolean isType(OntProperty... fowardRelations) { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override
	public double getWeight() { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override
	public void setWeight(double weight) { throw new TaskException("NOT IMPLEMENTED") ; }

    @Override
	public void validateEdgeState() { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override
	public OntClass getTargetType() { throw new TaskException("NOT IMPLEMENTED") ; }
		
	@Override
	public String getTargetBaseName() { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override public String getProperty(RelationProperty prop) { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override
	public void setProperty(RelationProperty relationProperty, String value) { throw new TaskException("NOT IMPLEMENTED") ; }

    @Override public boolean testProperty(RelationProperty prop, String value) { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override public Set<RelationProperty> getProperties() { throw new TaskException("NOT IMPLEMENTED") ; }

	@Override
	public boolean hasProperty(RelationProperty relProp) { throw new TaskException("NOT IMPLEMENTED") ; }
}
