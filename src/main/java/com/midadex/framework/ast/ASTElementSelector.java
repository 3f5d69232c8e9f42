package com.midadex.framework.ast;

/**
 * Callback for a visited vertex, given the scope stack at that point.
 */
public interface ASTElementSelector {

    /**
     * Process a vertex within the context of a vertex stack.
     *
     * @param vertex the vertex
     * @param stack the stack
     */
    void processElement(ASTElement vertex,
                        ASTStack stack);
}
