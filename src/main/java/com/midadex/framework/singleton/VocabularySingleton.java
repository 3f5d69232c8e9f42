/*
 * Eagerly created process-wide vocabulary that flags text containing any registered term, ignoring
 * case.
 */
package com.midadex.framework.singleton;

import java.util.ArrayList;
import java.util.List;

public class VocabularySingleton {
	private static final VocabularySingleton _this = new VocabularySingleton();
	// Get the instance of the singleton
	public static VocabularySingleton getInstance() {
		return _this;
	}

	final List<String> technicalSet = new ArrayList<String>();

	public boolean isTechnical(String text) {
		if(text == null) return false;
		if(text.trim().isEmpty()) return false;
		// Matching is substring-based: with term "SQL", "mysqlQuery" counts as technical, and an
		// empty term would match any non-blank text.
		final String lcText = text.toLowerCase();
		
		for(String term : technicalSet) {
			if(lcText.contains(term.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public void addTechnicalVocabulary(List<String> vocab) {
		technicalSet.addAll(vocab);		
	}
}
