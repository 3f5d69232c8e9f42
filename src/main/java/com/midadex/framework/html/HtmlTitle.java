/*
 * Holds a main title and its subtitles; with no subtitles the list gets a single non-breaking
 * space, so getRowspan returns the subtitle count and never less than 1.
 */
package com.midadex.framework.html;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HtmlTitle {
	// A main title together with its list of subtitles.
	private final String mainTitle;
	/**
	 * Returned as the live list, so changes made by callers show here.
	 */
	private final List<String> subTitlesList = new ArrayList<>();

	public HtmlTitle(String mainTitle, String... subTitles) {
		super();
		this.mainTitle = mainTitle;
		if (subTitles.length != 0) {
			subTitlesList.addAll(Arrays.asList(subTitles));
		} else {
			subTitlesList.add("&nbsp;");
		}
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public List<String> getSubTitlesList() {
		return subTitlesList;
	}

	public int getRowspan() {
		return Math.max(1, subTitlesList.size());
	}
}
