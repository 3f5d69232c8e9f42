/*
 * Searches an AST or a graph, returning the strings found, sorted.
 */
package com.midadex.framework.ast;

import com.midadex.framework.vertex.Graph;

import java.util.SortedSet;

public interface Searchable {
	SortedSet<String> walkAst(ASTElement root);
	SortedSet<String> walkGraph(Graph graph);
}
