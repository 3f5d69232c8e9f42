/*
 * Stores a boolean, or null, per name in a sorted map and answers two queries: testCondition
 * counts a missing or null entry as a match, while getState renders the entry as "unknown",
 * "null", "true" or "false".
 */
package com.midadex.framework.simulation;

import com.midadex.framework.constants.CoreConstants;

import java.util.Map;
import java.util.TreeMap;

/*****************************************************************************************************************************************************
 * Holds named boolean states.
 */
public class StateCollection
		implements CoreConstants {

	private final Map<String, Boolean> mapState = new TreeMap<String, Boolean>();

	/**
	 * The value comes first and the name second. A later call for the same name overwrites the
	 * entry, and passing null keeps the name known but unset.
	 */
	public void setState(Boolean state, String text) {
		mapState.put(text, state);
	}

	// Unknown or unset states satisfy any condition.
	public boolean testCondition(String text, boolean expected) {
		if (!mapState.containsKey(text)) {
			return true;
		}
		Boolean value = mapState.get(text);
		if (value == null) {
			return true;
		}
		if (value.booleanValue() == expected) {
			return true;
		}
		return false;
	}

	public String getState(String text) {
		if (!mapState.containsKey(text)) {
			return "unknown";
		}
		Boolean value = mapState.get(text);
		if (value == null) {
			return "null";
		}
		if (value.booleanValue() == true) {
			return "true";
		}
		return "false";
	}
}
