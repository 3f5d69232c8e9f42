/*
 * Unchecked exception that carries only a message.
 */
package com.midadex.framework.exception;

public class StereotypeException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public StereotypeException(String constant) {
		super(constant);
	}
}
