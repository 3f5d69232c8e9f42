/*
 * Adds a key-to-value default to a map and throws on a repeated key, or on a repeated value that
 * contains '/'.
 */
package com.midadex.framework.utilities.bre;

import com.midadex.framework.vertex.exception.TaskException;

import java.util.Map;

public class ParameterUtils {

	public static <T> void setDefault(T key, String value, Map<T, String> map) {
		if (map.containsKey(key)) {
			throw new TaskException("Enum Defined Twice : "+key);
		}
		if (value.contains("/")) {
			for(T k : map.keySet()) {
				if (map.get(k).equals(value)) {
					throw new TaskException("Same Path Defined Twice : "+value);
				}
			}
		}
		map.put(key, value);
		String clazzKey = key.getClass().getName();
		// The new key is already in the map, so an empty map compares the key with itself. A
		// mismatch undoes the put before throwing.
		String clazzMapKey = map.keySet().iterator().next().getClass().getName();
		if (!clazzKey.equals(clazzMapKey)) {
			map.remove(key);
			throw new TaskException("Invalid Enum Used as Key: "+key.getClass().getName());
		}
	}

}
