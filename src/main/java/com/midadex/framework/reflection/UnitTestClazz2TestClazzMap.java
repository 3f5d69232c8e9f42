package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Top level of the summary, from the name of the class under test to its per-test maps. Sorted keys keep the JSON
 * output in key order.
 */
public class UnitTestClazz2TestClazzMap {
    @Expose
    private final SortedMap<String, UnitTestTest2MethodMap> map = new TreeMap<>();
    
    public boolean containsKey(String key) {
        return map.containsKey(key);
    }
    public void put(String key, UnitTestTest2MethodMap value) {
        map.put(key, value);
    }
    public Set<String> keySet() {
        return map.keySet();
    }
    public UnitTestTest2MethodMap get(String testName) {
        return map.get(testName);
    }
    /**
     * Returns the existing entry or inserts an empty one, so the result is never null.
     */
    public UnitTestTest2MethodMap confirmKeyExists(String key) {
        if (!map.containsKey(key)) {
            map.put(key, new UnitTestTest2MethodMap());
        }
        return map.get(key);
    }
    /**
     * Replaces whole entries for matching keys instead of merging their contents.
     */
    public void addAll(UnitTestClazz2TestClazzMap mapFragment) {
        for (String key : mapFragment.keySet()) {
            map.put(key, mapFragment.get(key));
        }
    }
}
