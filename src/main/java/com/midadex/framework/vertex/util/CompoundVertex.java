/*
 * Pairs a vertex with an optional vertex from a given aspect graph. The aspect vertex can only be
 * set to null or to a vertex whose getVertexField() is that same graph instance.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

/** Container class of a Vertex and an aspect vertex */
public class CompoundVertex {
    
    private Vertex _vertex = null;
    private Vertex _vertexReference = null;
    private Graph _aspectGraph = null;

    /** Constructor
     * @param vertex Vertex
     * @param aspectField Aspect graph
     */
    public CompoundVertex(Vertex vertex, Graph aspectField) {
        _vertex = vertex;
        _aspectGraph = aspectField;
    }

    public Vertex getVertex() { return _vertex; }
    public Vertex getAspectVertex() { return _vertexReference; }
    
    public void setAspectVertex(Vertex vertexReference) throws Exception { 
        if (vertexReference != null) {
            // This is a reference comparison, so an equal but distinct graph object is rejected. A
            // null argument skips the check and clears the aspect vertex.
            if (vertexReference.getVertexField() != _aspectGraph) {
                throw new Exception("Aspect must be from the aspect field");
            }
        }
        _vertexReference = vertexReference; 
    }
    public void setVertex(Vertex vertex) { _vertex = vertex; }
    
}
