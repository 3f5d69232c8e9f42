/*
 * Holds one rendered string per VariableResolution, with ORIGINAL as the plain form, and can
 * produce an HTML-escaped copy.
 */
package com.midadex.framework.generation;

import com.midadex.framework.enumeration.VariableResolution;

import org.apache.commons.text.StringEscapeUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * A name rendered once for each variable resolution.
 */
public class CodeItem {

	private final Map<VariableResolution, String> terms = new EnumMap<>(VariableResolution.class);

	public void add(final VariableResolution resolution, final String term) {
		// A second add for the same resolution replaces the earlier term.
		terms.put(resolution, term);
	}

	public String getTerm(final VariableResolution resolution) {
		// Returns null when no term was added for the resolution.
		return terms.get(resolution);
	}

	public String getOriginal() {
		return getTerm(VariableResolution.ORIGINAL);
	}

	/**
	 * A copy whose terms are HTML-encoded.
	 */
	public CodeItem htmlEncode() {
		final CodeItem result = new CodeItem();
		for (Map.Entry<VariableResolution, String> entry : terms.entrySet()) {
			// Only resolutions that have a term are copied, e.g. "a<b" becomes "a&lt;b".
			result.add(entry.getKey(), StringEscapeUtils.escapeHtml4(entry.getValue()));
		}
		return result;
	}
}
