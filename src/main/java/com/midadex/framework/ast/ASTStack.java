package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.utilities.analysis.ListReversal;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of scoped instance variable maps, searched from the top down.
 */
public class ASTStack implements CoreConstants {

    /**
     * Searched from the most recently pushed map downward, so inner scopes shadow outer names.
     */
    private final Stack<ScopedInstanceVariableMap> _stack;

    /**
     * Instantiates a new AST stack.
     */
    public ASTStack() {
        _stack = new Stack<>();
    }

    /**
     * Push the specified list onto the stack.
     * 
     * @param list
     *            the list
     */
    void push(
            ScopedInstanceVariableMap list) {
        _stack.push(list);
    }

    /**
     * Pop the top of the list off the stack.
     */
    void pop() {
        // Popping an empty stack throws EmptyStackException, so every push needs a matching pop.
        _stack.pop();
    }

    /**
     * Contains instance variable.
     * 
     * @param name
     *            the name
     * 
     * @return true, if successful
     */
    public boolean containsInstanceVariable(
            String name) {
        return (getInstanceVariable(name) != null);
    }

    /**
     * Gets the instance variable ignore case.
     * 
     * @param name
     *            the name
     * 
     * @return the instance variable ignore case
     */
    public ASTElement getInstanceVariableIgnoreCase(
            String name) {
        ASTElement result = null;
        // The first map from the top holding the name wins. Null means no map holds it.
        for (var list : ListReversal.reversed(_stack)) {
            result = list.getIgnoreCase(name);
            if (result != null) {
                break;
            }
        }
        return (result);
    }

    /**
     * Gets the instance variable.
     * 
     * @param name
     *            the name
     * 
     * @return the instance variable
     */
    public ASTElement getInstanceVariable(
            String name) {
        ASTElement result = null;
        for (var list : ListReversal.reversed(_stack)) {
            result = list.get(name);
            if (result != null) {
                break;
            }
        }
        return (result);
    }

    /**
     * Gets the instance variables.
     * 
     * @return the instance variables
     */
    public List<ASTElement> getInstanceVariables() {
        var result = new ArrayList<ASTElement>();
        // Iterates bottom to top, so outer-scope variables come first in the result.
        for (var list : _stack) {
            list.addInstanceVaraibles(result);
        }
        return (result);
    }
}
