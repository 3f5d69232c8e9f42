/*
 * Unchecked exception with bare, message and cause constructors; the cause form takes its message
 * from the cause's toString.
 */
package com.midadex.framework.exception;

public class RunTerminationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RunTerminationException(Throwable e) {
		super(e);
	}
	public RunTerminationException() {
		super();
	}
	public RunTerminationException(String text) {
		super(text);
	}
}
