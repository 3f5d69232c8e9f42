/*
 * Unchecked exception that carries only a message.
 */
package com.midadex.framework.exception;

public class VertexPropertyException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public VertexPropertyException(String constant) {
		super(constant);
	}
}
