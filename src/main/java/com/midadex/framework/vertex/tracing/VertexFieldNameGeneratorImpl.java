/*
 * Builds names for a vertex graph by putting the vertex's base name and a dot in front of each
 * requested name. There is no counter, so repeated calls with the same name give the same id.
 */
package com.midadex.framework.vertex.tracing;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.vertex.Vertex;

/** A naming class for vertex graphs */
public class VertexFieldNameGeneratorImpl implements VertexNameGenerator {

    private final Vertex _vertex;
    private String _base;

    /** Constructor
     * @param vertex vertex function
     */
    public VertexFieldNameGeneratorImpl(Vertex vertex) {
        _vertex = vertex; 
        _base = _vertex.getBaseName().concat(".");
    } 
    
    /**
     * Replaces the prefix. For example, "loop" makes getNextID("x") return "loop.x".
     */
    public void setBase(String name) { _base = name.concat("."); }
    
    @Override
    public String getNextID(String name) {
        return _base.concat(name);
    }
    
    public Vertex getMethodVertex() {
        return _vertex;
    }
    
    @Override
    public String getDisplayGuardCondition(ASTElement elem) {
        return null;
    }
}
