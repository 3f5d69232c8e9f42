/*
 * Pairs a target name with attribute name/value pairs, and the TreeMap keeps those pairs sorted by
 * name. Both fields carry @Expose so Gson can serialize them.
 */
package com.midadex.common.file;

import com.google.gson.annotations.Expose;
import com.midadex.framework.log.CoreLogger;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds a target name together with its named attribute values.
 * 
 *
 */
public class ExecStructure {
	@Expose
	private String nameTarget;
	@Expose
	private SortedMap<String, String> attributes = new TreeMap<String, String>();

	public void setTarget(String nameTarget) {
		this.nameTarget = nameTarget;
	}

	/**
	 * The first value stored for a name is kept: a repeated name is logged as an error and its new
	 * value is dropped.
	 */
	public void addNameValuePair(String name, String value) {
		if (attributes.containsKey(name)) {
			CoreLogger.showError("Attribute Already Defined", name);
		} else {
			attributes.put(name, value);
		}
	}

	public String getNameTarget() {
		return nameTarget;
	}

	/**
	 * Returns the live map, so changes made through it skip the duplicate check.
	 */
	public SortedMap<String, String> getAttributes() {
		return attributes;
	}
}
