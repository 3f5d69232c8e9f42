/*
 * Hands out a number for each distinct key: 1 for the first key seen, 2 for the next, and the same
 * number again for a key already seen.
 */
package com.midadex.framework.ast;

import java.util.HashMap;
import java.util.Map;

public class CounterFromId {

    private final Map<String, Integer> _mapCount = new HashMap<String, Integer>();

    private int _value = 0;

    public CounterFromId() {
    }

    public Integer getCount(String key) {
        if (!_mapCount.containsKey(key)) {
            _value++;
            _mapCount.put(key, _value);
        }
        return _mapCount.get(key);
    }
}
