/*
 * Collects method names per language in sorted sets, shared through getInstance. getMethods
 * creates an empty set for a new language on first request, and callers add names to the returned
 * set directly.
 */
package com.midadex.framework.ast;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class MissingMethods {

    private final Map<String, SortedSet<String>> map = new HashMap<String, SortedSet<String>>();

    private static final MissingMethods _this = new MissingMethods();

    public MissingMethods() {
    }

    public static MissingMethods getInstance() {
        return _this;
    }

    public SortedSet<String> getMethods(String language) {
        if (!map.containsKey(language)) {
            map.put(language, new TreeSet<String>());
        }
        return map.get(language);
    }

}
