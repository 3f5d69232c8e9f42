/*
 * Unchecked exception that carries only a message and has no cause constructor.
 */
package com.midadex.framework.vertex.exception;

public class VertexInvalidActionException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public VertexInvalidActionException(String text) {
		super(text);
	}
}
