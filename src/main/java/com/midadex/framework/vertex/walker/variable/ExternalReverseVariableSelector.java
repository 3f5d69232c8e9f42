package com.midadex.framework.vertex.walker.variable;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.util.ArrayList;

/**
 * A walk selector that climbs classifier structure in the main graph, looking for a variable with
 * a given name whose data type is defined by a classifier. Only classifier vertices are expanded,
 * through DEFINES_CLASSIFIER, DEFINES_VARIABLE and EXTENDS edges. Finding such a variable stops
 * the whole walk.
 */
public class ExternalReverseVariableSelector extends VertexVariableTracing implements AbstractVertexWalkSelector {
    private final String _varName;

    public ExternalReverseVariableSelector(VertexVariableTracing vertexVariableTracing, String varName) {
        super(vertexVariableTracing.getMainGraph(), vertexVariableTracing.getLocalGraph(), null, null);
        _varName = varName;
    }

    @Override
    public Edge[] getRelatonships(Vertex startVertex) {
        Vertex vertex = startVertex;
        // The vertex is resolved through getMirrorVertex against the main graph, so the returned
        // edges come from that counterpart; a null result gives an empty array.
        vertex = getMirrorVertex(vertex, getMainGraph());
        ArrayList<Edge> list = new ArrayList<>();
        if (vertex != null) {
            // Non-classifier vertices yield no edges and become leaves of the walk.
            if (vertex.getType() == OntClass.CLASSIFIER) {
                for (Edge edge : vertex.getEdgeList(OntProperty.DEFINES_CLASSIFIER, OntProperty.DEFINES_VARIABLE, OntProperty.EXTENDS)) {
                    list.add(edge);
                }
            }
        }
        return list.toArray(new Edge[0]);
    }

    @Override
    public VertexWalkerStatus setWalkerStatus(Vertex vertex) {
        VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;
        // This tests the vertex as passed by the walker, not its main-graph mirror. A matching
        // name alone does not stop the walk.
        if (vertex.testProperty(VertexProperty.VARIABLE_NAME, _varName)) {
            try {
                if (vertex.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY, OntClass.CLASSIFIER) != null) {
                    result = VertexWalkerStatus.STOP_ALL_WALKS;
                }
            } catch (Exception e) {
                CoreLogger.captureException(e);
            }
        }
        return result;
    }

    /**
     * The walker's stack view is not kept.
     */
    @Override
    public void setStack(WalkerContent stackWrapper) {
    }
}
