/*
 * Collects the values of chosen attributes across a whole AST subtree into a sorted set, so
 * duplicates collapse; the graph walk throws NotImplementedException.
 */
package com.midadex.framework.ast;

import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SearchAstAttributes implements Searchable {
	final Set<String> names;

	public SearchAstAttributes(final String... names) {
		this.names = new HashSet<>(Arrays.asList(names));
	}

	/**
	 * Depth-first recursion, so call depth grows with tree depth; only the names getAttributeNames
	 * returns for the wanted set are read.
	 */
	private void walkAndSearch(final ASTElement elem, final SortedSet<String> result) {
		for (final String name : elem.getAttributeNames(names)) {
			result.add(elem.getAttribute(name));
		}
		for (final ASTElement child : elem.getChildren()) {
			walkAndSearch(child, result);
		}
	}

	@Override
	public SortedSet<String> walkAst(final ASTElement root) {
		final SortedSet<String> result = new TreeSet<>();
		walkAndSearch(root, result);
		return result;
	}

	@Override
	public SortedSet<String> walkGraph(final Graph root) {
		throw new NotImplementedException();
	}
}
