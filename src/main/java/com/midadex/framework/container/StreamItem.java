package com.midadex.framework.container;

import java.io.InputStream;

/**
 * The class StreamItem provides methods to create and load an Item
 * 
 */
public class StreamItem {
	// ------------------------------------
	// Class Data Access
	String _methodName = null;
	InputStream _stream = null;

	/**
	 * Constructor.
	 * 
	 * @param methodName
	 * @param stream
	 */
	public StreamItem(String methodName, InputStream stream) {
		// Only the reference is kept; this class neither reads nor closes the stream.
		_methodName = methodName;
		_stream = stream;
		return;
	}

	/**
	 * Get the assigned MethodName.
	 * 
	 * @return methodname
	 */
	public String getName() {
		return _methodName;
	}

	/**
	 * Get the assigned Stream definition.
	 * 
	 * @return stream
	 */
	public InputStream getStream() {
		return _stream;
	}
}
