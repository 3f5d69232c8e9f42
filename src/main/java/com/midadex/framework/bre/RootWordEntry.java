/*
 * Holds one alias for a root term, trimmed of surrounding whitespace, with its fields marked for
 * Gson exposure.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;

public class RootWordEntry {
	@Expose
	private final String term;
	@Expose
	private final String filterKey = null;
	
	public RootWordEntry(final String term) {
		this.term = term.trim();
	}

	public String getTerm() {
		return term;
	}
}
