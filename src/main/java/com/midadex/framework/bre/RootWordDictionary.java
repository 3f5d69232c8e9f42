/*
 * Maps abbreviations and variant spellings back to root terms and rewrites free text with them.
 * addEntry stores lower-cased root terms with their aliases in a sorted map and clears a reverse
 * alias-to-root cache. getRootWordVersion rebuilds that cache when it is empty, applies the
 * optional spelling substitutions, then replaces each space-separated word that is a known alias
 * with its root.
 */
package com.midadex.framework.bre;

import com.google.gson.annotations.Expose;
import com.midadex.framework.container.NameValuePairData;
import com.midadex.framework.gson.GsonHelper;
import com.midadex.framework.log.CoreLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class RootWordDictionary {

	/**
	 * Root term to its aliases; the only field here marked for Gson exposure.
	 */
	@Expose
	private final SortedMap<String, Set<RootWordEntry>> map = new TreeMap<>();
	
	private NameValuePairData spelling;
	/**
	 * Reverse cache from alias to root term, built lazily by getRootWordVersion.
	 */
	private final Map<String, String> mapRootWord = new HashMap<>();
	
	public void addEntry(String term, final String alias) {
		term = term.toLowerCase();
		if (!map.containsKey(term))
			map.put(term, new HashSet<RootWordEntry>());
		// RootWordEntry does not override equals or hashCode, so adding the same pair twice keeps
		// two entries in the set.
		map.get(term).add(new RootWordEntry(alias.toLowerCase()));
		// Clearing forces the next lookup to rebuild the reverse cache with the new alias.
		mapRootWord.clear();
	}

	public NameValuePairData getSpelling() {
		return spelling;
	}
	public void setSpelling(final NameValuePairData spelling) {
		this.spelling = spelling;
	}

	public SortedMap<String, Set<RootWordEntry>> getMap() {
		return map;
	}

	/**
	 * Builds a sample dictionary and prints it as formatted JSON.
	 */
	public static void main(final String[] args) {
		RootWordDictionary rwd = new RootWordDictionary();

		rwd.addEntry("Marketing", "market");
		rwd.addEntry("Marketing", "mkt");
		rwd.addEntry("flighst", "flgs");
		rwd.addEntry("flight", "flg");
		rwd.addEntry("flight", "flgt");
		rwd.addEntry("table", "tbl");
		rwd.addEntry("user", "usr");
		rwd.addEntry("TRANSLATION", "TRANLATN");
		rwd.addEntry("REPORT", "REPORTS");
		rwd.addEntry("secondary", "2NDARY");
		rwd.addEntry("UPGRADE", "UPG");
		rwd.addEntry("CHECK", "CK");
		rwd.addEntry("seat", "seating");
		rwd.addEntry("REPORT", "REPORTS");
		rwd.addEntry("END TRANSACTION", "ET");
		rwd.addEntry("message", "msg");
		rwd.addEntry("city", "cty");
		rwd.addEntry("major", "maj");
		rwd.addEntry("restrict", "restriction");
		rwd.addEntry("restrict", "restricted");
		rwd.addEntry("error", "err");
		rwd.addEntry("end of message", "eom");
		rwd.addEntry("segment", "seg");
		rwd.addEntry("system", "sys");
		rwd.addEntry("request", "requested");
		rwd.addEntry("request", "req");
		rwd.addEntry("alternate", "alt");
		rwd.addEntry("indicator", "ind");
		rwd.addEntry("class", "cls");
		rwd.addEntry("level", "lvl");
		rwd.addEntry("block", "blk");
		rwd.addEntry("passanger", "psgr");
		rwd.addEntry("check in", "checkin");
		rwd.addEntry("index", "indx");
		rwd.addEntry("connection", "conx");
		
		CoreLogger.println(GsonHelper.toJsonFormatted(rwd));
	}

	public void setSpellingMap(final NameValuePairData spelling) {
		this.spelling = spelling;
	}

	public String getRootWordVersion(final String input) {
		// The reverse map is built on the first call after an entry was added, and reused until
		// the next addEntry. While the dictionary is empty, building is retried on each call.
		if (mapRootWord.isEmpty())
			for (String key : map.keySet()) {
				for (RootWordEntry rwe : map.get(key)) {
					final String term = rwe.getTerm();
					if (term.isEmpty())
						continue;
					// An alias listed under two roots is reported, and the root that comes later
					// in key order wins because put overwrites; the same alias stored twice under
					// one root is reported as well.
					if (mapRootWord.containsKey(term))
						CoreLogger.showError("Ambigous Root Word Entry", term);
					mapRootWord.put(term, key);
				}
			}
		String text = input.toLowerCase();
		// Each spelling key found anywhere in the lower-cased text, even inside a word, is
		// replaced by its business name.
		if (spelling != null)
			for (String key : spelling.getKeys())
				if (text.contains(key))
					text = text.replace(key, spelling.getBusinessName(key));

		final StringBuffer sb = new StringBuffer();
		// Example: after addEntry("Marketing","mkt"), the input "MKT Plan" becomes "mkt plan" and
		// then "marketing plan"; words that are not aliases pass through unchanged, and an alias
		// containing a space never matches because the text is split on single spaces.
		for (String item : text.split(" ")) {
			if (mapRootWord.containsKey(item))
				item = mapRootWord.get(item);
			if (sb.length() != 0)
				sb.append(" ");
			sb.append(item);
		}
		return sb.toString();
	}
}
