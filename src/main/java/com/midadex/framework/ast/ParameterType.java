/*
 * Maps a type name as written in source to a fully qualified name. A name with a dot, or a Java
 * primitive with or without array brackets, counts as resolved at construction. Anything else
 * stays unresolved until resolve looks up its base name in the class catalog under the import
 * filter. Failed lookups are recorded in the catalog status.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.metrics.ITaskSupport;

import java.util.SortedSet;

import org.apache.commons.lang3.StringUtils;

public class ParameterType {
	@Expose
	private final String declaredName;
	/**
	 * Null while the type is unresolved; set by the constructor, resolve, getResolvedName or
	 * setResolvedName.
	 */
	@Expose
	private String resolvedName;

	public void setResolvedName(final String resolvedName) {
		this.resolvedName = resolvedName;
	}

	public ParameterType(final String declaredName) {
		this.declaredName = declaredName;
		if (declaredName.contains(".")) {
			this.resolvedName = declaredName;
		} else {
			// Brackets are stripped only for the primitive test, e.g. "int[][]" gives base "int"
			// while the resolved name keeps "int[][]".
			final String base = declaredName.replace("[", "").replace("]", "");
			if (ClassCatalog.javaPrimitives.contains(base)) {
				this.resolvedName = declaredName;
			}
		}
	}

	public String getDeclaredName() {
		return this.declaredName;
	}

	public String getResolvedName() {
		// Repeats the primitive test when no name is set yet; other unresolved types still return
		// null.
		if (this.resolvedName == null) {
			final String base = this.declaredName.replace("[", "").replace("]", "");
			if (ClassCatalog.javaPrimitives.contains(base)) {
				this.resolvedName = this.declaredName;
			}
		}

		return this.resolvedName;
	}

	public void resolve(final ClassCatalog cc, final PathSelectionFilter pathSelectionFilter,
			final ClassCatalogStatus classCatalogStatus, final ITaskSupport support) {
		// Once a name is set this does nothing, so later calls never overwrite it.
		if (this.resolvedName == null) {
			String declaredNameBase;
			String postfix;

			// Splits at the first bracket, e.g. "Foo[][]" gives base "Foo" and postfix "[][]", and
			// the postfix is put back after whichever path is found.
			if (declaredName.contains("[")) {
				declaredNameBase = StringUtils.substringBefore(declaredName, "[");
				postfix = "[" + StringUtils.substringAfter(declaredName, "[");
			} else {
				declaredNameBase = declaredName;
				postfix = "";
			}

			if (cc.containsClassName(declaredNameBase, pathSelectionFilter)) {
				final SortedSet<String> set = cc.getClassPaths(declaredNameBase, pathSelectionFilter, support);

				// One candidate path resolves directly; an empty set is reported as an error and
				// recorded as undefined.
				if (set.size() == 1) {
					this.resolvedName = set.first() + postfix;
				} else if (set.isEmpty()) {
					support.showError("Unable to resolve type 1", this.declaredName);
					classCatalogStatus.addUndefinedType(this.declaredName);
				} else {
					// With several paths, unless the catalog flags the base name as a multiple
					// type, the first path in sorted order is taken and a status is shown;
					// otherwise the name stays null.
					if (!cc.hasMultipleType(declaredNameBase)) {
						this.resolvedName = set.first() + postfix;
						support.showStatus("Multiple Type definitions", this.declaredName);
					}
				}
			} else {
				// A base name the catalog lacks under this filter is only recorded, with no
				// message shown.
				classCatalogStatus.addUndefinedType(this.declaredName);
			}
		}
	}

	/**
	 * Only declared names are compared; the resolved name plays no part.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof ParameterType) {
			final ParameterType item = (ParameterType) obj;

			if (this.declaredName != null && item.declaredName == null) {
				return false;
			}

			if (this.declaredName == null && item.declaredName != null) {
				return false;
			}

			if (!this.declaredName.equals(item.declaredName)) {
				return false;
			}

			return true;
		} else
			return super.equals(obj);
	}
}
