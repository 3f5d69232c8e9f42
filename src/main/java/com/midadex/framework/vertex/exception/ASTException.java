/*
 * Unchecked exception that carries only a message, with no cause.
 */
package com.midadex.framework.vertex.exception;

public class ASTException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public ASTException(String msg) {
		super(msg);
	}
}
