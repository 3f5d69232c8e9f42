package com.midadex.framework.utilities.servlet.impl;

/**
 * A request parameter's name and the value read for it.
 */
public class RequestParameter {

	private final String name;
	private final String value;

	public RequestParameter(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
