package com.midadex.framework.utilities;

/**
 * The first Java type read from a type signature, and the rest of the signature after it.
 */
public class JavaTypeExtraction {

	private final String type;
	private final String rest;

	public JavaTypeExtraction(final String type, final String rest) {
		this.type = type;
		this.rest = rest;
	}

	public String getType() {
		return type;
	}

	public String getRest() {
		return rest;
	}
}
