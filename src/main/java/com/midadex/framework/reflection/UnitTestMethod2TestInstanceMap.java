/*
 * Maps the name of each method under test, plus an "Unassigned Tests" bucket, to a sorted set of
 * TestSummary entries. confirmKeyExists creates the set on demand and returns the live set for
 * callers to add to, while get returns null for an absent key. ketSet and keySet return the same
 * view.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class UnitTestMethod2TestInstanceMap {
    @Expose
    final SortedMap<String, SortedSet<TestSummary> > map = new TreeMap<>();

    public SortedSet<TestSummary> confirmKeyExists(String key) {
        if (!map.containsKey(key)) {
            map.put(key, new TreeSet<>());
        }
        return map.get(key);
    }

    public Set<String> ketSet() {
        return map.keySet();
    }

    public SortedSet<TestSummary> get(String key) {
        return map.get(key);
    }

    public int size() {
        return map.size();
    }

    public Set<String> keySet() {
        return map.keySet();
    }
}
