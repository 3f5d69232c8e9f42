/*
 * Checked exception that carries only a message.
 */
package com.midadex.framework.exception;

public class ShapeException extends Exception {
	private static final long serialVersionUID = -5198945792161233363L;
    public ShapeException(String constant) {
		super(constant);
	}
}
