/*
 * Checked exception that carries only a message.
 */
package com.midadex.framework.exception;

public class OntologyException extends Exception {
	private static final long serialVersionUID = 1L;

	public OntologyException(String constant) {
		super(constant);
	}
}
