/*
 * Middle level of the summary, mapping a test name to its per-method map. confirmKeyExists creates
 * an entry on demand and returns it, and get returns null for an unknown key. The TreeMap keeps
 * serialized keys in sorted order.
 */
package com.midadex.framework.reflection;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class UnitTestTest2MethodMap {
    @Expose
    final SortedMap<String, UnitTestMethod2TestInstanceMap> map = new TreeMap<>();

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public UnitTestMethod2TestInstanceMap confirmKeyExists(String key) {
        if (!map.containsKey(key)) {
            map.put(key, new UnitTestMethod2TestInstanceMap());
        }
        return map.get(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public UnitTestMethod2TestInstanceMap get(String key) {
        return map.get(key);
    }

}
