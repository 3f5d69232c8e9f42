/*
 * Tracks the imports and local methods of the class being processed, so candidate class paths can
 * be tested against them. Wildcard imports become package prefixes. Single-type imports are also
 * registered by simple name in the class catalog as they are added. clear empties imports and
 * local methods but leaves the current path, which clearCurrentPath resets.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class PathSelectionFilter {
	@Expose
	private final SortedSet<String> qualifiedImportList = new TreeSet<String>();
	@Expose
	private final SortedSet<String> searchImportList = new TreeSet<String>();
	@Expose
	private String currentPath;
	@Expose
	private final List<String> localMethods = new ArrayList<String>();

	public SortedSet<String> getQualifiedImportList() {
		return this.qualifiedImportList;
	}

	public SortedSet<String> getSearchImportList() {
		return this.searchImportList;
	}

	public void addImports(final ClassCatalog classCatalog, final List<String> importList, final ClassProperties cp) {
		for (final String path : importList) {
			addImport(classCatalog, cp, path);
		}
	}

	/**
	 * E.g. "java.util.*" stores the prefix "java.util", while "java.util.List" registers path
	 * "java.util.List" under name "List" and records the full path.
	 */
	public void addImport(final ClassCatalog classCatalog, final ClassProperties cp, final String path) {
		if (path.contains(".*")) {
			searchImportList.add(StringUtils.substringBeforeLast(path, ".*"));
		} else {

			final String name = StringUtils.substringAfterLast(path, ".");
			classCatalog.addPath(path, name, null, cp, null);
			qualifiedImportList.add(path);
		}
	}

	/**
	 * The prefix test is a plain startsWith, so a stored "java.util" also matches
	 * "java.util.concurrent.Lock".
	 */
	public boolean matches(final String path) {
		if (qualifiedImportList.contains(path)) {
			return true;
		}

		for (final String s : searchImportList) {
			if (path.startsWith(s)) {
				return true;
			}
		}

		return false;
	}

	public void clear() {
		this.qualifiedImportList.clear();
		this.searchImportList.clear();
		this.localMethods.clear();
	}

	public void clearCurrentPath() {
		this.currentPath = null;
	}

	/**
	 * The path is replaced each time, while methods accumulate across calls without duplicates
	 * until clear.
	 */
	public void setCurrentPath(final String classPath, final List<String> localMethods) {
		this.currentPath = classPath;

		for (final String m : localMethods) {
			if (!this.localMethods.contains(m)) {
				this.localMethods.add(m);
			}
		}
	}

	public boolean isLocalMethod(final String name) {
		return localMethods.contains(name);
	}
}
