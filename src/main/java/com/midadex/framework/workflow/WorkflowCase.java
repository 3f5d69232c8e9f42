package com.midadex.framework.workflow;

import java.util.HashMap;

/**
 * Purpose: This class holds a set of named variables for one case of a
 * workflow.
 * 
 */

public class WorkflowCase {
	/**
	 * Names are unique: adding a name that already exists replaces its value. getVariable returns
	 * null for an unknown name, and key order is unspecified.
	 */
	HashMap<String, String> _map = new HashMap<String, String>();

	/**
	 * add a variable to the case
	 * 
	 * @param name
	 *            name to store the value under
	 * @param value
	 *            value for this name
	 */
	public void addVariable(final String name, final String value) {
		_map.put(name, value);
	}

	/**
	 * retrieve the value of a stored variable
	 * 
	 * @param name
	 *            name under which the value is stored
	 * @return String - string of the named variable
	 */
	public String getVariable(final String name) {
		return _map.get(name);
	}

	/**
	 * return the set of keys represented in this case
	 * 
	 * @return String[] key names
	 */
	public String[] getVarables() {
		return _map.keySet().toArray(new String[] {});
	}

}
