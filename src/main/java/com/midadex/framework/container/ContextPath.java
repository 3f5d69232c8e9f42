/*
 * Holds an ordered list of path segments, starting with a root. appendChild copies the list before
 * adding a leaf, so a parent path stays unchanged when child paths are derived from it.
 */
package com.midadex.framework.container;

import java.util.ArrayList;
import java.util.List;

public class ContextPath {
	private final List<String> path = new ArrayList<>();

	public ContextPath(String root) {
		path.add(root);
	}
	
	public ContextPath(ContextPath contextPath) {
		path.addAll(contextPath.path);
	}

	public ContextPath appendChild(String leafName) {
		ContextPath newPath = new ContextPath(this);
		return newPath.appendLeaf(leafName);
	}
	
	private ContextPath appendLeaf(String leafName) {
		path.add(leafName);
		return this;
	}

	public List<String> getList() {
		return path;
	}
}
