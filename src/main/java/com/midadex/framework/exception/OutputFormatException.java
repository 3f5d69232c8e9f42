/*
 * Checked exception that carries only a message and nothing else.
 */
package com.midadex.framework.exception;

public class OutputFormatException extends Exception {
	private static final long serialVersionUID = 306411061315487066L;
    public OutputFormatException(String constant) {
		super(constant);
	}
}
