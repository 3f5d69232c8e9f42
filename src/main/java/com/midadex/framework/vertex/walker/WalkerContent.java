package com.midadex.framework.vertex.walker;

import java.util.Stack;
import java.util.Vector;

/**
 * This class is an exported version of the internal used stack for the walkers used for the framework.
 */
public class WalkerContent {

    private final Stack<String> _stack;

    /**
     * Keeps the walker's own stack, not a copy.
     */
    public WalkerContent(Stack<String> stack) {
        _stack = stack;
    }

    /**
     * Snapshot in push order, bottom first.
     */
    public Vector<String> getContents() {
        Vector<String> list = new Vector<>();
        for (int p = 0; p < _stack.size(); p++) {
            list.add(_stack.get(p));
        }
        return list;
    }

}
