/*
 * Unchecked exception that prints its own stack trace when built; wrapping another exception keeps
 * only that exception's class name and message, not the cause itself.
 */
package com.midadex.framework.exception;

public class DataAnalysisException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataAnalysisException(String message) {
		super(message);
		this.printStackTrace();
	}

	public DataAnalysisException(Exception e) {
		super(e.getClass().getName() + " :: " + e.getMessage());
		this.printStackTrace();
	}
}
