/*
 * Walks a vertex graph depth first from one start vertex, recording each followed edge as a
 * VertexTriple, until the walk selector returns STOP_ALL_WALKS or no unvisited vertex name is left
 * to expand. The walk runs entirely in the constructor, and the public methods read the collected
 * triples afterwards. The selector chooses the edges at each vertex and can end the current branch
 * or the whole walk. Triples whose target produced nothing further, or where a stop was issued,
 * are typed EDGE and mark the ends of paths.
 */
package com.midadex.framework.vertex.walker;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.enumeration.VertexWalkerStatus;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.support.NullPrintWriter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Class that represents a wrapper implementation for the walkers used in the repository. This walker is a
 * depth-search first, and assign an edge to each vertex visited and in a proces of depth. This walker starts
 * on a specified point and continues until the walk selector stops it or no unvisited vertices remain.
 */
public class VertexWalker {

    /**
     * Filled in preorder: each triple is added just before its target is explored.
     */
    private final ArrayList<VertexTriple> _listTriples = new ArrayList<>();
    private AbstractVertexWalkSelector _walkSelector = null;
    /**
     * Visited vertex names, pushed once and never popped, so a name reachable by several edges is
     * expanded only on its first visit; the selector sees the same stack through a WalkerContent.
     */
    private final Stack<String> _stack = new Stack<>();
    private PrintWriter _out = null;
    private Vertex _startVertex = null;
    /**
     * Only STOP_ALL_WALKS survives past the level that received it; STOP_CURRENT_WALK is cleared
     * back to CONTINUE one level up.
     */
    private VertexWalkerStatus _userStop = VertexWalkerStatus.CONTINUE;

    public VertexWalker(AbstractVertexWalkSelector walkSelector, Vertex vertex) {
        initalize(walkSelector, vertex, new NullPrintWriter());
    }

    public VertexWalker(AbstractVertexWalkSelector walkSelector, Vertex vertex, PrintWriter out) {
        initalize(walkSelector, vertex, out);
    }

    private void initalize(AbstractVertexWalkSelector walkSelector, Vertex startVertex, PrintWriter out) {
        _out = out;
        _walkSelector = walkSelector;
        _walkSelector.setStack(new WalkerContent(_stack));
        _startVertex = startVertex;
        // The full traversal happens here, so a failing setWalkerStatus makes construction throw.
        captureVertex(startVertex);
    }

    /**
     * One entry per triple, giving each edge's target in walk order; the start vertex is not
     * included.
     */
    public Vertex[] getVertices() {
        Vertex[] result = new Vertex[_listTriples.size()];
        for (int p = 0; p < _listTriples.size(); p++) {
            result[p] = (_listTriples.get(p)).getTargetVertex();
        }
        return result;
    }

    public Edge[] getEdges() {
        Edge[] result = new Edge[_listTriples.size()];
        for (int p = 0; p < _listTriples.size(); p++) {
            result[p] = (_listTriples.get(p)).getEdge();
        }
        return result;
    }

    /**
     * Returns EDGE when currentVertex gave no edges to follow and NORMAL otherwise. Example: start
     * A with edges A→B and B→C, C has no edges: triples A→B and B→C are added, C returns EDGE so
     * B→C is EDGE, and B returns NORMAL so A→B is NORMAL.
     */
    private VertexTriple.TripleType captureVertex(Vertex currentVertex) {
        VertexTriple.TripleType result = VertexTriple.TripleType.NORMAL;
        Edge[] rels = getNextRels(currentVertex);
        if (rels != null) {
            if (rels.length == 0) {
                result = VertexTriple.TripleType.EDGE;
            } else {
                for (Edge edge : rels) {
                    if (edge != null) {
                        VertexTriple triple = new VertexTriple(currentVertex, edge);
                        _listTriples.add(triple);
                        // The target's subtree is walked completely before this triple's stop
                        // status is inspected.
                        VertexTriple.TripleType tripleType = captureVertex(edge.getTargetVertex());
                        // Abandons the remaining siblings of currentVertex only, then resets so
                        // that the parent carries on with its own next edge.
                        if (_userStop == VertexWalkerStatus.STOP_CURRENT_WALK) {
                            triple.setType(VertexTriple.TripleType.EDGE);
                            _userStop = VertexWalkerStatus.CONTINUE;
                            return result;
                        } else if (_userStop == VertexWalkerStatus.STOP_ALL_WALKS) {
                            triple.setType(VertexTriple.TripleType.EDGE);
                            return result;
                        } else {
                            triple.setType(tripleType);
                        }
                    } else {
                        CoreLogger.info("capture/NULL Relation returned from walker :" + currentVertex);
                    }
                }
            }
        } else {
            // Only a null array from getRelatonships leads here.
            result = VertexTriple.TripleType.EDGE;
        }
        return result;
    }

    /**
     * Empty result means nothing to follow: null vertex, a stopped walk, a name already on the
     * stack, a selector stop, or an exception from getRelatonships.
     */
    private Edge[] getNextRels(Vertex vertex) {
        Edge[] result = new Edge[0];
        if (vertex != null && _userStop == VertexWalkerStatus.CONTINUE && !_stack.contains(vertex.getName())) {
            // Pushing before consulting the selector marks even a stopped vertex as visited.
            _stack.push(vertex.getName());
            _userStop = _walkSelector.setWalkerStatus(vertex);
            if (_userStop == VertexWalkerStatus.CONTINUE) { // if no restrictions  on walking
                try {
                    result = _walkSelector.getRelatonships(vertex);
                } catch (Exception e) {
                    CoreLogger.captureException(e);
                }
            }
        }
        return result;
    }

    public int length() {
        return _listTriples.size();
    }

    public VertexTriple[] getTriples() {
        return _listTriples.toArray(new VertexTriple[0]);
    }

    /**
     * Last triple in walk order whose target type equals ontClass, or null.
     */
    public Vertex getLastVertex(OntClass ontClass) {
        Vertex result = null;
        for (VertexTriple triple : _listTriples) {
            if (triple.getTargetType() == ontClass) {
                result = triple.getTargetVertex();
            }
        }
        return result;
    }

    /**
     * Last appended triple's target, or null when the walk followed no edge.
     */
    public Vertex getLastVertex() {
        Vertex result = null;
        if (_listTriples.size() != 0) {
            result = _listTriples.get(_listTriples.size() - 1).getTargetVertex();
        }
        return result;
    }

    /**
     * Returns the triples typed EDGE, the ends of walked branches.
     */
    public VertexTriple[] getEdgeTriples() {
        ArrayList<VertexTriple> result = new ArrayList<>();
        for (VertexTriple triple : _listTriples) {
            if (triple.getType() == VertexTriple.TripleType.EDGE) {
                result.add(triple);
            }
        }
        return result.toArray(new VertexTriple[0]);
    }

    /**
     * The EDGE triples whose source vertex type or target type is occ.
     */
    public VertexTriple[] getEdgeTriples(OntClass occ) {
        ArrayList<VertexTriple> result = new ArrayList<>();
        for (VertexTriple triple : _listTriples) {
            if (triple.getType() == VertexTriple.TripleType.EDGE) {
                if (triple.getSourceVertex().getType() == occ || triple.getTargetType() == occ) {
                    result.add(triple);
                }
            }
        }
        return result.toArray(new VertexTriple[0]);
    }

    /**
     * STOP_ALL_WALKS after construction means the selector ended the walk early rather than
     * running out of vertices.
     */
    public VertexWalkerStatus getStatus() {
        return _userStop;
    }

}
