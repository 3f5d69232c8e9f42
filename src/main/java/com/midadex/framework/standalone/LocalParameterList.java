/*
 * Base class for a fixed set of local parameters that subclasses declare in one hook; the settings
 * are then read and updated by name.
 */
package com.midadex.framework.standalone;

import java.util.Set;

abstract public class LocalParameterList {
	LocalParameters lparms = new LocalParameters();
	public LocalParameterList() {
		// The hook runs inside the base constructor, so when a subclass fills lparms, that
		// subclass's own field initialisers have not run yet.
		addLocalPrameters( lparms );
	}
	abstract public void addLocalPrameters( LocalParameters localParameters );
	public Set<String> getNames(){
		return lparms.keySet();
	}

	public ParameterSettings getValue( String name ) {
		return lparms.getValue(name);
	}
	
	/**
	 * Goes through the two-argument addParm, so the new entry's output level reverts to the
	 * default even if the old one had another.
	 */
	public void updatePrameter(String name, String value) {
		lparms.addParm(name, value);
		return;
	}
}
