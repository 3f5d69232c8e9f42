package com.midadex.framework.xml;

/**
 * Starts out valid, and callers clear the flag when a problem is reported. There is no
 * synchronization, so share an instance only within one thread.
 */
public class ValidationStatus {
	private boolean _isValid = true;


	/***************************************************************************
	 * Sets the isValid value as true or false.
	 * 
	 * @param isValid true or false.
	 **************************************************************************/
	public void setIsValid(final boolean isValid) {
		_isValid = isValid;
	}


	/***************************************************************************
	 * Gets the isValid value as true or false.
	 * 
	 * @return true or false.
	 **************************************************************************/
	public boolean isValid() {
		return _isValid;
	}
}
