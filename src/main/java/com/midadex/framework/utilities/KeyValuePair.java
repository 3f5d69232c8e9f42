/*
 * A generic pair fixed at construction, with both fields marked @Expose so Gson includes them when
 * serializing.
 */
package com.midadex.framework.utilities;

import com.google.gson.annotations.Expose;

/**
 * A key and its value.
 */
public class KeyValuePair<K, V> {

	@Expose private final K key;
	@Expose private final V value;

	public KeyValuePair(final K key, final V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
