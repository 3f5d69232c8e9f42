package com.midadex.framework.vertex.util;

import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;

/** This is the base class from which all vertex walkers extend */
public abstract class AbstractVertexWalker implements Iterator<Vertex>, Iterable<Vertex> {

    private Vertex next = null;

    /**
     * Constructor
     * @param vertex
     * @throws Exception
     */
    public AbstractVertexWalker(Vertex vertex) throws Exception {
        if (!isVisited(vertex)) {
            next = vertex;
        } else {
            next = null;
        }
    }

    @Override
    public boolean hasNext() {
        return (next != null);
    }

    @Override
    public Vertex next() {
        Vertex result = next;
        calculateNext();
        return result;
    }

    @Override
    public void remove() {
        throw new NotImplementedException();
    }

    @Override
    public Iterator<Vertex> iterator() {
        return this;
    }

    /** Is vertex visited
     * @param vertex Vertex to check
     * @return true if vertex was visited
     * @throws Exception
     */
    abstract protected boolean isVisited(Vertex vertex) throws Exception;

    /** Mark vertex as being visited
     * @param vertex Vertex to mark
     * @throws Exception
     */
    abstract protected void markVisited(Vertex vertex) throws Exception;

    /** Get previous vertex
     * @param vertex Base vertex
     * @return the previous vertex
     * @throws Exception
     */
    abstract protected Vertex getPrevious(Vertex vertex) throws Exception;

    /** Set the previous vertex
     * @param target Vertex to update
     * @param previous Previous vertex
     * @throws Exception
     */
    abstract protected void setPrevious(Vertex target, Vertex previous) throws Exception;

    private void calculateNext() {
        Vertex result = null;
        try {
            markVisited(next);
            result = advance(next);
            Vertex previous = getPrevious(next);
            if (result == null) {
                while (previous != null) {
                    result = advance(previous);
                    if (result != null) {
                        break;
                    }
                    previous = getPrevious(previous);
                }
            }
        } catch (Exception e) {
            CoreLogger.captureException(e);
        }
        next = result;
    }

    private Vertex advance(Vertex base) throws Exception {
        Vertex result = null;
        if (base != null) {
            Iterator<Edge> iter = base.getEdgeIterator();
            while (iter.hasNext()) {
                Edge edge = iter.next();
                Vertex target = edge.getTargetVertex();
                if (!isVisited(target)) {
                    result = target;
                    setPrevious(base, result);
                    break;
                }
            }
        }
        return result;
    }
}
