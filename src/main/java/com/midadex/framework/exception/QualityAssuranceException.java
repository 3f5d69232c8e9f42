/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.midadex.framework.exception;

public class QualityAssuranceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public QualityAssuranceException(String message) {
		super(message);
	}
}
