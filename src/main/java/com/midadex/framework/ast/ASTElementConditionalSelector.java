package com.midadex.framework.ast;

import com.midadex.framework.enumeration.ASTWalkerStatus;

/**
 * Selector that also returns a walker status for each vertex it is given.
 */
public interface ASTElementConditionalSelector extends ASTElementSelector {

    /**
     * Gets the walker status.
     *
     * @param vertex the vertex
     * @param stack the stack
     * @return the walker status
     */
    ASTWalkerStatus getWalkerStatus(ASTElement vertex,
                                 ASTStack stack);
}
