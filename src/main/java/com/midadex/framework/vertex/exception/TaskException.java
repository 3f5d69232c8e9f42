/*
 * Unchecked exception; the message constructor prints its own stack trace as soon as it is built.
 */
package com.midadex.framework.vertex.exception;

public class TaskException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	public TaskException(String text) {
		super(text);
		this.printStackTrace();
	}
	
	public TaskException(Throwable e) {
		super(e);
	}
}
