package com.midadex.framework.dot.utilities;

/**
 * The Interface Callback.
 */
public interface Callback {

	/**
	 * Finished.
	 */
	void finished();
	
}
