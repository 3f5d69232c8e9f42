package com.midadex.framework.container;

/**
 * A named parameter handed to a stylesheet.
 */
public class XSLT_Parameter {
	private String name = null;
	private Object value = null;

	public void setParameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
