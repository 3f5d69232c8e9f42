/*
 * Pairs a target name with source names given as varargs; they go into a fresh ArrayList, and the
 * getter returns that same list.
 */
package com.midadex.framework.ast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessingItem {
	private final String targetName;
	private final List<String> sourceNames;

	public ProcessingItem(final String targetName, final String... sourceNames) {
		this.targetName = targetName;
		this.sourceNames = new ArrayList<>(Arrays.asList(sourceNames));
	}

	public String getTargetName() {
		return targetName;
	}

	public List<String> getSourceNames() {
		return sourceNames;
	}
}
