/*
 * Accumulates, for one group of terms, the raw terms, their source files, their normalized
 * root-word forms and counts of the 1- to 5-grams of each normalized form. getBestMatch then picks
 * the most frequent n-gram and favors longer ones.
 */
package com.midadex.framework.singleton;

import com.google.gson.annotations.Expose;
import com.midadex.framework.bre.RootWordDictionary;
import com.midadex.framework.container.NameValuePairData;
import com.midadex.framework.machine.learning.NGramUtils;
import com.midadex.framework.utilities.ContentContainer;

import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/*****************************************************************************************************************************************************
 * This class hold the data for the ngram analysis for files.
 *
 */
public class NGramAnalysis {

	/**
	 * Raw values, trimmed but with case kept; both getTerms and getMapTerm return this set.
	 */
	@Expose
	private final SortedSet<String> setTerms = new TreeSet<String>();

	@Expose
	private final SortedSet<String> setSanatizedTerms = new TreeSet<String>();

	@Expose
	private final SortedSet<String> files = new TreeSet<String>();

	@Expose
	private final SortedMap<String, Integer> unigram = new TreeMap<String, Integer>();

	@Expose
	private final SortedMap<String, Integer> bigram = new TreeMap<String, Integer>();

	@Expose
	private final SortedMap<String, Integer> trigram = new TreeMap<String, Integer>();

	@Expose
	private final SortedMap<String, Integer> fourgram = new TreeMap<String, Integer>();

	@Expose
	private final SortedMap<String, Integer> fivegram = new TreeMap<String, Integer>();

	public NGramAnalysis() {
	}

	public void addEntry(String value, String fileName, RootWordDictionary rwd) {

		// Files and terms are sets, so a repeat is stored once, yet every call still adds to the
		// n-gram counts below.
		files.add(fileName);
		setTerms.add(value.trim());

		// Lower-casing first means spelling keys are tested against lower-case text. Replacements
		// run in the speller's key order, each on the output of the last, so one replacement can
		// create or remove a match for a later key.
		value = value.toLowerCase();
		NameValuePairData speller = rwd.getSpelling();
		if (speller != null) {
			for (String key : speller.getKeys()) {
				if (value.contains(key)) {
					value = value.replace(key, speller.getBusinessName(key));
				}
			}
		}

		// Lower-cased again after filtering, because a spelling replacement may have brought in
		// upper-case letters.
		final String sanatized = NGramUtils.retainAlthaNumerics(value).toLowerCase();
		String rootWordVersion = rwd.getRootWordVersion(sanatized);
		setSanatizedTerms.add(rootWordVersion);

		score(this.unigram, NGramUtils.buildNGrams(1, rootWordVersion));
		score(this.bigram, NGramUtils.buildNGrams(2, rootWordVersion));
		score(this.trigram, NGramUtils.buildNGrams(3, rootWordVersion));
		score(this.fourgram, NGramUtils.buildNGrams(4, rootWordVersion));
		score(this.fivegram, NGramUtils.buildNGrams(5, rootWordVersion));
	}

	private void score(SortedMap<String, Integer> ngram, List<String> nGrams) {
		// Each returned n-gram adds one, repeats included: ["ab","cd","ab"] gives ab=2 and cd=1.
		for (String s : nGrams) {
			if (ngram.containsKey(s)) {
				ngram.put(s, ngram.get(s) + 1);
				continue;
			}
			ngram.put(s, 1);
		}
	}

	public SortedSet<String> getMapTerm() {
		return this.setTerms;
	}

	public SortedSet<String> getSanatizedTerms() {
		return this.setSanatizedTerms;
	}

	public SortedMap<String, Integer> getUnigram() {
		return this.unigram;
	}

	public SortedMap<String, Integer> getBigram() {
		return this.bigram;
	}

	public SortedMap<String, Integer> getTrigram() {
		return this.trigram;
	}

	public SortedMap<String, Integer> getFourgram() {
		return this.fourgram;
	}

	public SortedMap<String, Integer> getFivegram() {
		return this.fivegram;
	}

	public SortedSet<String> getFiles() {
		return this.files;
	}

	public SortedSet<String> getTerms() {
		return this.setTerms;
	}

	/**
	 * Starts from score 0 and an empty string, so with no n-grams at all the result is "".
	 * Unigrams are never considered.
	 */
	public String getBestMatch() {
		final ContentContainer<Integer> bestScore = new ContentContainer<Integer>(0);
		final ContentContainer<String> bestMatch = new ContentContainer<String>("");

		// scan the longer n-grams first; bigrams only when no repeated match was found
		bestMatch(bestScore, bestMatch, fivegram);
		bestMatch(bestScore, bestMatch, fourgram);
		bestMatch(bestScore, bestMatch, trigram);
		if (bestScore.getCount() <= 1) {
			bestMatch(bestScore, bestMatch, bigram);
		}
		return bestMatch.getValue();
	}

	public void bestMatch(ContentContainer<Integer> bestScore, ContentContainer<String> bestMatch, SortedMap<String, Integer> ngram) {
		for (String term : ngram.keySet()) {
			Integer score = ngram.get(term);
			// The strict comparison keeps the first maximum. Within one map, the earliest key in
			// sorted order wins a tie, and a shorter n-gram replaces a longer one only with a
			// higher count. For example, fivegram "x"=1 and trigram "y"=3 give "y".
			if (bestScore.getCount() < score) {
				bestScore.setValue(score);
				bestMatch.setValue(term);
			}
		}

	}
}
