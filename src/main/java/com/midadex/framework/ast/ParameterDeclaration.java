/*
 * Holds a named parameter and its type, passes resolution against a class catalog on to the type,
 * and compares by name plus declared type name.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.metrics.ITaskSupport;

public class ParameterDeclaration {
	@Expose
	private final String name;
	@Expose
	private final ParameterType type;

	public ParameterDeclaration(final String name, final String type) {
		this.name = name;
		this.type = new ParameterType(type);
	}

	public String getName() {
		return this.name;
	}

	public ParameterType getType() {
		return this.type;
	}

	/**
	 * Whether anything changes is decided by ParameterType.resolve; the filter, status collector
	 * and task support are passed through as given.
	 */
	public void resolve(final ClassCatalog cc, final PathSelectionFilter pathSel, final ClassCatalogStatus ccStats,
			final ITaskSupport ts) {
		if (this.type != null) {
			this.type.resolve(cc, pathSel, ccStats, ts);
		}
	}

	/**
	 * Type equality compares declared names only, so two declarations with the same name and
	 * written type are equal even if only one is resolved; any other object falls back to Object
	 * identity.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof ParameterDeclaration) {
			final ParameterDeclaration item = (ParameterDeclaration) obj;

			if (!this.name.equals(item.name)) {
				return false;
			}

			if (!this.type.equals(item.type)) {
				return false;
			}

			return true;
		} else
			return super.equals(obj);
	}
}
