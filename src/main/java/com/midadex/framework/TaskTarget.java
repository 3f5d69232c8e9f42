package com.midadex.framework;

import com.midadex.framework.ast.ASTDocument;

import java.io.PrintWriter;

/**
 * The task target is the final resulting abstract syntax tree, document.
 */
public class TaskTarget {

    // ----------------------------------------
    // / Class attributes
    // ----------------------------------------

    private final ASTDocument _ast;

    private final String _name;

    /**
     * Neither argument is checked. A null tree fails only when save is called.
     */
    public TaskTarget(String name, ASTDocument ast) {
        super();
        _name = name;
        _ast = ast;
    }

    public String getName() {
        return _name;
    }

    public void save(PrintWriter out) throws Exception {
        _ast.serialize(out);
    }
}
