/*
 * Groups item names under a position:size key, so names found at the same position with the same
 * size end up in one sorted set.
 */
package com.midadex.framework.data.grid;

import com.google.gson.annotations.Expose;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class DataSynonyms {
	@Expose
	private final SortedMap<String, SortedSet<String>> map = new TreeMap<>();

	public void addItem(final DataCrossItem dataCrossItem) {
		final Integer position = dataCrossItem.getPosition();
		final Integer size = dataCrossItem.getSize();

		// Items without a size, such as those lacking a picture, are skipped; position 3 with size
		// 4 gives the key 3:4.
		if (position != null && size != null) {
			final String key = position + ":" + size;

			if (!map.containsKey(key)) {
				map.put(key, new TreeSet<>());
			}

			map.get(key).add(dataCrossItem.getName());
		}
	}

	/**
	 * Keys are gathered first and removed afterwards, because removing from the key set while
	 * iterating it would throw a ConcurrentModificationException; afterwards only groups of two or
	 * more names remain.
	 */
	public void removeSingleEntries() {
		final Set<String> dropList = new HashSet<>();

		for (final String key : map.keySet()) {
			if (map.get(key).size() < 2) {
				dropList.add(key);
			}
		}

		for (final String key : dropList) {
			map.remove(key);
		}
	}

	public Collection<SortedSet<String>> getDataSynonyms() {
		return map.values();
	}
}
