package com.midadex.framework.ast;

public interface ASTScope {

    /**
     * Rescope.
     *
     * @param vertex
     *            the vertex
     */
    void rescope(ASTElement vertex);
}
