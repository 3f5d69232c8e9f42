/*
 * Produces unique names for a vertex graph by appending a per-instance counter to the given name,
 * with the vertex base name and a colon in front.
 */
package com.midadex.framework.vertex.tracing;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.vertex.Vertex;

/** A naming class for the vertex graph */
public class VertexNameGeneratorImpl implements VertexNameGenerator {

    private final Vertex _vertex;
    private int _id = 0;
    private final String _base;

    /** Constructor
     * @param vertex The vertex
     */
    public VertexNameGeneratorImpl(Vertex vertex) {
        _vertex = vertex; 
        if (_vertex != null) {
            _base = _vertex.getBaseName().concat(":");
        } else {
            _base = "";
        }
    }

    @Override
    public String getNextID(String name) {
        // The counter is incremented before use, so with base "M" two calls for "v" give "M:v.1"
        // and then "M:v.2".
        _id++;
        return _base.concat(name + "." + _id);
    }
    
    @Override
    public String getDisplayGuardCondition(ASTElement elem) {
        return null;
    }
}
