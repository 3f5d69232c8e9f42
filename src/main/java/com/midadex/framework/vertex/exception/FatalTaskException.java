/*
 * Unchecked exception whose printStackTrace sends the wrapped cause, or else itself, to
 * CoreLogger.captureException rather than printing it.
 */
package com.midadex.framework.vertex.exception;

import com.midadex.framework.log.CoreLogger;

public class FatalTaskException extends RuntimeException {
	
	Throwable _e = null;
	
	private static final long serialVersionUID = 1L;

	public FatalTaskException(String text) {
		super(text);
	}
	
	public FatalTaskException(Throwable e) {
		super(e);
		_e = e;
	}
	
	@Override
	public void printStackTrace() {
		if(_e != null) {
			CoreLogger.captureException(_e);
		} else {
			CoreLogger.captureException(this);
		}
	};
}
