/*
 * Checked exception that carries only a message.
 */
package com.midadex.framework.exception;

public class StyleException extends Exception {
	private static final long serialVersionUID = -5198945792161244463L;
    public StyleException(String constant) {
		super(constant);
	}
}
