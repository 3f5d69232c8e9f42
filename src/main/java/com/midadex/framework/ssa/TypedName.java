package com.midadex.framework.ssa;

import com.midadex.framework.enumeration.TermType;

/**
 * A versioned name with the kind of term it names.
 */
public class TypedName {

	private final TermType type;
	private final String name;

	public TypedName(final TermType type, final String name) {
		this.type = type;
		this.name = name;
	}

	public TermType getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
