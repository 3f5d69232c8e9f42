/*
 * Applies a regular expression to the base name of every vertex in a graph and returns the first
 * capture group of each match as a sorted, duplicate-free set; the AST walk throws.
 */
package com.midadex.framework.ast;

import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchVertexBaseNames implements Searchable {
	private final Pattern pattern;

	public SearchVertexBaseNames(final String regEx) {
		this.pattern = Pattern.compile(regEx);
	}

	@Override
	public SortedSet<String> walkAst(final ASTElement root) {
		throw new NotImplementedException();
	}

	@Override
	public SortedSet<String> walkGraph(final Graph graph) {
		// The pattern needs a capturing group, or group(1) throws; find matches anywhere in the
		// name, e.g. "get(\\w+)" on "getName" yields "Name".
		SortedSet<String> result = new TreeSet<String>();

		for (Iterator<Vertex> iter = graph.getIterator(); iter.hasNext();) {
			Vertex v = iter.next();
			String name = v.getBaseName();
			Matcher matcher = pattern.matcher(name);
			if (matcher.find()) {
				result.add(matcher.group(1));
			}
		}

		return result;
	}
}
