/*
 * Unchecked exception whose printStackTrace override does nothing, so asking it for a trace prints
 * and logs nothing.
 */
package com.midadex.framework.vertex.exception;

public class SilentExitException extends RuntimeException {
	
	Throwable _e = null;
	private static final long serialVersionUID = 1L;

	public SilentExitException(String text) {
		super(text);
	}
	
	public SilentExitException(Throwable e) {
		super(e);
		_e = e;
	}
	
	/**
	 * Overrides the inherited printout with an empty body.
	 */
	@Override
	public void printStackTrace() {
		
	};
}
