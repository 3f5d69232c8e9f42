/*
 * An unchecked exception that carries only a message.
 */
package com.midadex.framework.vertex.constraint;

public class  VertexConstraintException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public  VertexConstraintException(final String message) {
		super(message);
	}
}
