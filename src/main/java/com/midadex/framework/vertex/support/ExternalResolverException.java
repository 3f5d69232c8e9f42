/*
 * Unchecked exception for resolver failures, whose message also reports the messages of its
 * causes.
 */
package com.midadex.framework.vertex.support;

public class ExternalResolverException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExternalResolverException() {
		super();
	}

	public ExternalResolverException(String message) {
		super(message);
	}

	public ExternalResolverException(Throwable cause) {
		super(cause);
	}

	public ExternalResolverException(String message, Throwable cause) {
		super(message, cause);
	}
	
	@Override
	public String getMessage() {
		String msg = super.getMessage();
		
		// Appends ", root: " and each cause's message, stopping after the first cause that is
		// itself an ExternalResolverException, since its message already includes its own chain.
		for (Throwable cause = getCause(); cause != null; cause = cause.getCause()) {
			msg += ", root: " + cause.getMessage();
			if (cause instanceof ExternalResolverException) {
				break;
			}
		}
		return msg;
	}
}
