/*
 * Stands for the shape of a vertex in a grid. The constructor takes the vertex and its rank list
 * but stores nothing.
 */
package com.midadex.framework.vertex.util;

import com.midadex.framework.constants.BPMNConstants;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.vertex.Vertex;

import java.util.List;

public class VertexShape implements CoreConstants, BPMNConstants{
    
    public VertexShape(Vertex v, List<Vertex> list) {
    }

}
