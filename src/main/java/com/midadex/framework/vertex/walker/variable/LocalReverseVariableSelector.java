package com.midadex.framework.vertex.walker.variable;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.support.VertexVariableTracing;
import com.midadex.framework.vertex.walker.AbstractVertexWalkSelector;
import com.midadex.framework.vertex.walker.WalkerContent;

import java.util.ArrayList;

/**
 * A walk selector that traces a named variable backwards through local structure. From any vertex
 * it follows previous-in-sequence edges and CALLED_BY_ON_ERROR edges, plus one group of edges
 * chosen by the vertex type, such as parameter chains, definitions or classifier structure. It
 * works on the given vertex directly, with no main-graph lookup. The walk ends entirely at the
 * first vertex with the variable's name whose data type is defined by a classifier.
 */
public class LocalReverseVariableSelector extends VertexVariableTracing implements AbstractVertexWalkSelector {
    private final String _varName;

    public LocalReverseVariableSelector(VertexVariableTracing vertexVariableTracing, String varName) {
        super(vertexVariableTracing.getMainGraph(), vertexVariableTracing.getLocalGraph(), null, null);
        _varName = varName;
    }

    @Override
    public Edge[] getRelatonships(Vertex vertex) {
        ArrayList<Edge> list = new ArrayList<>();
        if (vertex != null) {
            // generic
            for (Edge edge : vertex.getEdgeList(OntProperty.PREV_IN_PROTECTED_SEQUENCE,
                    OntProperty.PREV_IN_SEQUENCE_IF_TRUE,
                    OntProperty.PREVIOUS_IN_SEQUENCE,
                    OntProperty.PREV_IN_SEQUENCE_IF_FALSE,
                    OntProperty.CALLED_BY_ON_ERROR)) {
                list.add(edge);
            }
            // special cases
            if (vertex.getType() == OntClass.TRANSFERTARGET) {
                for (Edge edge : vertex.getEdgeList(OntProperty.NEXT_PARAMETER, OntProperty.DEFINED_BY)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.COMPUTATIONALDIRECTIVE) {
                for (Edge edge : vertex.getEdges(OntProperty.CALCULATES_VALUE_OF)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.VARIABLE) {
                for (Edge edge : vertex.getEdges(OntProperty.VARIABLE_DEFINED_BY)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.LOOP) {
                for (Edge edge : vertex.getEdgeList(OntProperty.DEFINES_VARIABLE)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.PARAMETER) {
                for (Edge edge : vertex.getEdges(OntProperty.NEXT_PARAMETER)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.ABSTRACTTARGET) {
                for (Edge edge : vertex.getEdgeList(OntProperty.DEFINED_BY)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.EXCEPTIONBLOCK) {
                for (Edge edge : vertex.getEdgeList(OntProperty.DEFINES_VARIABLE)) {
                    list.add(edge);
                }
            } else if (vertex.getType() == OntClass.CLASSIFIER) {
                for (Edge edge : vertex.getEdgeList(OntProperty.DEFINES_CLASSIFIER, OntProperty.DEFINES_VARIABLE, OntProperty.EXTENDS)) {
                    list.add(edge);
                }
            }
        }
        return list.toArray(new Edge[0]);
    }

    /**
     * The stack view is ignored.
     */
    @Override
    public void setStack(WalkerContent stackWrapper) {
    }

    /**
     * The same stop rule as the external selector, but with no try block, so an exception from
     * getFirstVertex propagates out of the walker's getNextRels and its constructor. Only CONTINUE
     * or STOP_ALL_WALKS is ever returned, so STOP_CURRENT_WALK never occurs with this selector.
     */
    @Override
    public VertexWalkerStatus setWalkerStatus(Vertex vertex) {
        VertexWalkerStatus result = VertexWalkerStatus.CONTINUE;
        if (vertex.testProperty(VertexProperty.VARIABLE_NAME, _varName)) {
            if (vertex.getFirstVertex(OntProperty.DATA_TYPE_DEFINED_BY, OntClass.CLASSIFIER) != null) {
                result = VertexWalkerStatus.STOP_ALL_WALKS;
            }
        }
        return result;
    }

}
