/*
 * String-to-string map kept sorted by key, so keySet iterates in ascending key order and put
 * replaces an existing value. The map field is exposed to Gson serialization.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class LiteralMap {

    @Expose
    private final SortedMap<String, String> map = new TreeMap<String, String>();

    /**
     * Constructs LiteralMap
     */
    public LiteralMap() {
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public String get(String name) {
        return map.get(name);
    }

    public boolean containsKey(String name) {
        return map.containsKey(name);
    }

    public void put(String key, String value) {
        map.put(key, value);
    }
}
