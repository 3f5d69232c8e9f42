/*
 * Walks a vertex graph depth first from a start vertex and records each edge it follows as a
 * VertexTriple. Callers can then read back the visited vertices, the edges, and the triples marked
 * as path ends. The whole walk runs inside the constructor, so every public method only reads its
 * results. A walk selector decides at each vertex whether to go on and which edges to follow, and
 * it can see the walker's stack of visited names. Reaching the end vertex, or a stop status from
 * the selector, closes the current branch and marks its triple as EDGE.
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
 * depth-search first, and assign an edge to each vertex visited and in a proces of depth. This walker is used in
 * order to construct the paths between sets of vertices that starts and stops on specific vertices.
 */
public class VertexEndPointWalker {
    /**
     * Triples in the order their edges were first followed, i.e. depth-first preorder, because a
     * triple is appended before its target is explored.
     */
    private final ArrayList<VertexTriple> _listTriples = new ArrayList<>();
    private AbstractVertexWalkSelector _walkSelector = null;
    /**
     * Names of every vertex expanded so far. Names are pushed but never popped, so this works as a
     * visited set for the whole walk: each name is expanded at most once, and two vertices with
     * the same name count as one.
     */
    private final Stack<String> _stack = new Stack<>();
    private PrintWriter _out = null;
    private Vertex _startVertex = null;
    private Vertex _endVertex = null;
    /**
     * Set only in getNextRels from the selector's answer. captureVertex resets it to CONTINUE
     * after a STOP_CURRENT_WALK or an end-vertex hit, but leaves STOP_ALL_WALKS in place.
     */
    private VertexWalkerStatus _userStop = VertexWalkerStatus.CONTINUE;

    public VertexEndPointWalker(AbstractVertexWalkSelector walkSelector, Vertex startVertex, Vertex endVertex) {
        initalize(walkSelector, startVertex, endVertex, new NullPrintWriter());
    }

    public VertexEndPointWalker(AbstractVertexWalkSelector walkSelector, Vertex startVertex, Vertex endVertex, PrintWriter out) {
        initalize(walkSelector, startVertex, endVertex, out);
    }

    private void initalize(AbstractVertexWalkSelector walkSelector, Vertex startVertex, Vertex endVertex, PrintWriter out) {
        _out = out;
        _walkSelector = walkSelector;
        // The selector gets a view of the live stack, so it sees the current visited names each
        // time it is asked about a vertex.
        _walkSelector.setStack(new WalkerContent(_stack));
        _startVertex = startVertex;
        _endVertex = endVertex;
        // Runs the complete walk now. The start vertex is only ever the source of a triple, never
        // a target, so it does not appear in getVerteces.
        captureVertex(startVertex);
    }

    /**
     * Target vertex of each triple in walk order; the result has length() entries and lines up
     * index by index with getEdges.
     */
    public Vertex[] getVerteces() {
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
     * Expands currentVertex and returns EDGE when it yielded nothing to follow (a leaf, an already
     * visited name, a stop, or a failing selector), otherwise NORMAL; the caller stores this as
     * the type of the triple leading here. Example: start A has edges A→B and A→C, B has no edges,
     * and C is the end vertex. Triple A→B is added and B returns EDGE, so A→B becomes EDGE. Triple
     * A→C is added, C is explored, then C matches the end vertex, A→C is marked EDGE, and A's loop
     * returns.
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
                        // The recursion runs before any status check, so the subtree below the
                        // target is walked first.
                        VertexTriple.TripleType tripleType = captureVertex(edge.getTargetVertex());
                        // Identity comparison. On a match the remaining sibling edges of
                        // currentVertex are skipped, and the status is cleared so that the parent
                        // level keeps walking.
                        if (edge.getTargetVertex() == _endVertex) {
                            triple.setType(VertexTriple.TripleType.EDGE);
                            _userStop = VertexWalkerStatus.CONTINUE;
                            return result;
                        } else if (_userStop == VertexWalkerStatus.STOP_CURRENT_WALK) {
                            triple.setType(VertexTriple.TripleType.EDGE);
                            _userStop = VertexWalkerStatus.CONTINUE;
                            return result;
                        } else if (_userStop == VertexWalkerStatus.STOP_ALL_WALKS) {
                            triple.setType(VertexTriple.TripleType.EDGE);
                            return result;
                        } else {
                            // The child's result is used: EDGE when the target had nothing to
                            // follow, which makes this triple a path end.
                            triple.setType(tripleType);
                        }
                    } else {
                        CoreLogger.info("capture/NULL Relation returned from walker :" + currentVertex);
                    }
                }
            }
        } else {
            // Reached only when the selector's getRelatonships returns null; every other path
            // through getNextRels yields an array.
            result = VertexTriple.TripleType.EDGE;
        }
        return result;
    }

    /**
     * Returns an empty array when vertex is null, the walk is stopped, the name was already
     * visited, the selector stops here, or getRelatonships throws.
     */
    private Edge[] getNextRels(Vertex vertex) {
        Edge[] result = new Edge[0];
        if (vertex != null && _userStop == VertexWalkerStatus.CONTINUE && !_stack.contains(vertex.getName())) {
            _stack.push(vertex.getName());
            // The name is pushed before the selector is asked, so a vertex the selector stops on
            // still counts as visited.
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
     * Scans all triples and keeps the last one whose target type equals ontClass; returns null if
     * there is none.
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
     * Target of the most recently appended triple, which is the last edge followed in preorder,
     * not necessarily the end vertex; null when no edge was followed.
     */
    public Vertex getLastVertex() {
        Vertex result = null;
        if (_listTriples.size() != 0) {
            result = _listTriples.get(_listTriples.size() - 1).getTargetVertex();
        }
        return result;
    }

    /**
     * Triples marked EDGE: branch ends from leaves, revisited names, the end vertex or selector
     * stops.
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
     * The same EDGE filter, keeping a triple only when either its source vertex type or its target
     * type equals occ.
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
     * After construction this holds STOP_ALL_WALKS if the selector halted everything. A
     * STOP_CURRENT_WALK given on the start vertex itself also remains, because no enclosing level
     * resets it.
     */
    public VertexWalkerStatus getStatus() {
        return _userStop;
    }

}
