package com.midadex.framework.container;

/**
 * The Class BooleanContainer.
 * 
 * This class could be better implemented by the use of Semaphore Java Object
 *
 */
@Deprecated
public class BooleanContainer {
	/** The b. */
	boolean b = false;

	/**
	 * Sets the true.
	 */
	public void setTrue() {
		b = true;
	}

	/**
	 * Sets the false.
	 */
	public void setFalse() {
		b = false;
	}

	/**
	 * Checks if is true.
	 *
	 * @return true, if is true
	 */
	public boolean isTrue() {
		// This is a plain field, neither volatile nor synchronized, so a change made on one thread
		// is not guaranteed to be seen on another.
		return b;
	}
}
