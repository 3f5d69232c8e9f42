/*
 * Holds a list parsed from JSON in which map elements pair names with a single value or a list of
 * values. getValidValues answers from the first map that holds the name.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*******************************************************************************************************************************************************************
 * This class models the structure of a KEY-PAIR grammar.
 */
public class GrammarPropertyList {

	@Expose
	private List<Object> propertyList = new ArrayList<Object>();

	public List<String> getValidValues(String name) {
		for (Object o : propertyList) {
			if (o instanceof Map<?, ?>) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) o;
				// A key mapped to null is passed over, and the search goes on to later maps. A
				// list value comes back as a copy; any other value comes back as a one-element
				// list of its toString. No match gives an empty list.
				if (map.containsKey(name)) {
					Object o2 = map.get(name);
					if (o2 instanceof List<?>) {
						@SuppressWarnings("unchecked")
						List<String> nv = new ArrayList<String>((List<String>) o2);
						return nv;
					}
					if (o2 != null) {
						List<String> set = new ArrayList<String>();
						set.add(o2.toString());
						return set;
					}
				}
			}
		}
		return new ArrayList<String>();
	}
}
