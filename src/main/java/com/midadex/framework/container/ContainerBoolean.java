package com.midadex.framework.container;

/**
 * Class ContainerBoolean.
 * 
 */
public class ContainerBoolean {
	private boolean	_b;
	private Throwable _e = null;
	private int _int = 0;
	
	/**
	 * Sets the error.
	 *
	 * @param b the new error
	 */
	public void setError(boolean b) {
		_b = b;
	}
	
	/**
	 * Gets the error.
	 *
	 * @return the error
	 */
	public boolean getError() {
		return _b;
	}
	
	/**
	 * Sets the throwable.
	 *
	 * @param e the new throwable
	 */
	public void setThrowable(Exception e) {
		_e = e;
	}

	/**
	 * Gets the stack trace.
	 *
	 * @return the stack trace
	 */
	public String getStackTrace() {
		String result = "No Stack Trace";
		if (_e != null) {
			StringBuffer sb = new StringBuffer();
			StackTraceElement[] ste = _e.getStackTrace();
			for (int p = 0; p < ste.length; p++) {
				String fileName = ste[p].getFileName();
				String fullClassName = ste[p].getClassName();
				String methodName = ste[p].getMethodName();
				int lineNumber = ste[p].getLineNumber();
				String line = fullClassName + "." + methodName + "(" + fileName + ":" + lineNumber + ")\n";
				if (line.length() > 40) {
					// Lines longer than 40 characters lose their first 40 characters and get a
					// leading ". ." instead. For example, a 50-character line keeps only its last
					// 10.
					line = ". ." + line.substring(40);
				}
				sb.append(line);
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Gets the message.
	 *
	 * @return the message
	 */
	public String getMessage() {
		String result = "No Message";
		if (_e != null) {
			// This can still return null if the exception carried no message.
			result = _e.getMessage();
		}
		return result;
	}
	
	/**
	 * Sets the start.
	 * 
	 * @param i the new start
	 */
	public void setStart(int i) {
		_int = i;
	}
	
	/**
	 * Gets the int.
	 *
	 * @return the int
	 */
	public int getInt() {
		return _int;
	}

	/**
	 * Increment int.
	 */
	public void incrementInt() {
		// For example, setStart(3) followed by two increments makes getInt() return 5. There is no
		// overflow check.
		_int++;
	}
}
