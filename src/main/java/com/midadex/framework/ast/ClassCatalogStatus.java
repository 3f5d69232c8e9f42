/*
 * Records names in a sorted set, which Gson serializes through @Expose. hasType reports whether a
 * name was previously added through addUndefinedType.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

import java.util.SortedSet;
import java.util.TreeSet;

public class ClassCatalogStatus {

	@Expose
	private SortedSet<String> undeclaredNames = new TreeSet<>();

	public void addUndefinedType(final String declaredName) {
		undeclaredNames.add(declaredName);
	}

	public boolean hasType(final String declaredName) {
		return undeclaredNames.contains(declaredName);
	}
}
