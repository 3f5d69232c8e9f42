package com.midadex.framework.comments.custom;

/**
 * Drops comment lines that are shorter than seven characters once trailing
 * whitespace is removed; longer lines are returned unchanged.
 */
public class GeneralComments implements CommentCustomization {

	@Override
	public String process(String comment) {
		// Trailing blanks are not counted, so "ABCDEF   " (six characters) is dropped.
		if (comment.stripTrailing().length() < 7) {
			return "";
		}
		return comment;
	}

}
