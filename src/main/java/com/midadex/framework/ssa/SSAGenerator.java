/*
 * Hands out counter-suffixed names for each variable, such as x_0 and x_1, treating this.x and
 * super.x as x. incrementName advances a name's counter. getName returns the current name and
 * creates x_0 for an unseen name. The query methods read the counters, and reset clears them all.
 */
package com.midadex.framework.ssa;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SSAGenerator {
	private final Map<String,Integer> mapSSA;
	
	public SSAGenerator() {
		this.mapSSA = new HashMap<String, Integer>();
	}
	
	public String incrementName(String rawName) {
		String name = this.normalizeName(rawName);
		if (!this.mapSSA.containsKey(name)) {
			this.mapSSA.put(name, 0);
		} else {
			Integer count = this.mapSSA.get(name);
			this.mapSSA.put(name, count + 1);
		}
		return name+"_"+this.mapSSA.get(name);
	}

	public String getName(String rawName) {
		String name = this.normalizeName(rawName);
		if (this.mapSSA.containsKey(name)) {
			return name+"_"+this.mapSSA.get(name);
		} else {
			return this.incrementName(name);
		}
	}

	/**
	 * Splits at the last underscore, so x_2 counts as last only while x's counter is 2. An unknown
	 * variable gets an entry as a side effect of getName.
	 */
	public boolean isLastInstance(String rawSsaName) {
		String ssaName = this.normalizeName(rawSsaName);
		String varName = StringUtils.substringBeforeLast(ssaName,"_");
		return ssaName.equals(this.getName(varName));
	}

	/**
	 * True only after the second incrementName, since the first one sets the counter to 0.
	 */
	public boolean isMutated(String rawName) {
		String name = this.normalizeName(rawName);
		Integer count = this.mapSSA.get(name);
		if (count != null) {
			return this.mapSSA.get(name) > 0;
		} else {
			return false;
		}
	}

	public int getInstanceNumber(String rawName) {
		String name = this.normalizeName(rawName);
		if (this.mapSSA.containsKey(name)) {
			return this.mapSSA.get(name);
		} else {
			return 0;
		}
	}
	
	private String normalizeName(String name) {
		if (name.startsWith("this.")) {
			return StringUtils.substringAfter(name, ".");
		} else if (name.startsWith("super.")) {
			return StringUtils.substringAfter(name, ".");
		} else {
			return name;
		}
	}

	public void reset() {
		this.mapSSA.clear();
	}
}
