/*
 * Keeps one Metrics per language name, creating it on first request; later requests return that
 * same instance.
 */
package com.midadex.framework.utilities.analysis;

import com.google.gson.annotations.Expose;

import java.util.SortedMap;
import java.util.TreeMap;

public class MetricsCollection {

	@Expose
	private final SortedMap<String, Metrics> mapCollections = new TreeMap<String, Metrics>();

	public Metrics findOrCreateMetrics(String languageName) {
		if (mapCollections.containsKey(languageName)){
			return mapCollections.get(languageName);
		} else {
			Metrics metrics = new Metrics();
			mapCollections.put(languageName, metrics);
			return metrics;
		}
	}

}
