/*
 * Runs a Searchable over a root that is either an AST element or a graph, choosing walkAst or
 * walkGraph by the root's runtime type.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.vertex.Graph;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Object oriented search in element trees and graphs.
 */
public class Walker<T1> implements CoreConstants
{
    private final T1 root;

    public Walker(T1 root)
    {
        this.root = root;
    }

    public SortedSet<String> searchNames(Searchable searchable)
    {
        SortedSet<String> results = new TreeSet<>();
        if (root instanceof ASTElement)
        {
            return searchable.walkAst((ASTElement) root);
        }
        else if (root instanceof Graph)
        {
            return searchable.walkGraph((Graph) root);
        }
        // Any other root, including null, yields an empty set.
        return results;
    }
}
