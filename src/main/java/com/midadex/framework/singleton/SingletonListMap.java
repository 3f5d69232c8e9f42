/*
 * One shared sorted map from key to string set, handed out directly. Callers add, remove and fill
 * sets on the map itself, and keys iterate in natural String order.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/*****************************************************************************************************************************************************
 * This class holds a shared sorted map of named string sets.
 */
public class SingletonListMap {

	private static final SingletonListMap _this = new SingletonListMap();

	private SingletonListMap() {
	}

	public static SingletonListMap getInstance() {
		return _this;
	}

	@Expose
	private final SortedMap<String, Set<String>> map = new TreeMap<String, Set<String>>();

	public SortedMap<String, Set<String>> getMap() {
		return map;
	}
}
