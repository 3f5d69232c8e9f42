/*
 * Counts occurrences of each quality-assurance pattern in one shared instance.
 */
package com.midadex.framework.catalog;

import com.midadex.framework.enumeration.QualityAssurancePatterns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdaptiveCollaborativeSummary {
	
	private static final AdaptiveCollaborativeSummary _this = new AdaptiveCollaborativeSummary();
	private final Map<QualityAssurancePatterns, AtomicInteger> _map = new ConcurrentHashMap<QualityAssurancePatterns, AtomicInteger>();
	
	private AdaptiveCollaborativeSummary() {
		// Every enum constant gets a counter up front, so add and getCount find one for any
		// non-null pattern; a null pattern throws, since ConcurrentHashMap rejects null keys.
		for (QualityAssurancePatterns key : QualityAssurancePatterns.values())
			_map.put(key, new AtomicInteger());
	}

	public static AdaptiveCollaborativeSummary getInstance() {
		return _this;
	}
	
	public void add(QualityAssurancePatterns pattern) {
		// incrementAndGet keeps concurrent adds from losing counts.
		_map.get(pattern).incrementAndGet();
	}

	/**
	 * The count is returned boxed as an Integer.
	 */
	public Object getCount(QualityAssurancePatterns pattern) {
		return _map.get(pattern).get();
	}

}
