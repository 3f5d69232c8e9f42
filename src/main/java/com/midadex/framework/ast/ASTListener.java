package com.midadex.framework.ast;

/**
 * The Interface ASTListener.
 */
public interface ASTListener {

    /**
     * Notify change.
     *
     * @param elem
     *            the element
     */
    void notifyChange(ASTElement elem);
}
