/*
 * Unchecked exception that only wraps another exception as its cause.
 */
package com.midadex.framework.exception;

public class SchemaValidationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SchemaValidationException( Exception e ) {
		super( e );
	}

}
