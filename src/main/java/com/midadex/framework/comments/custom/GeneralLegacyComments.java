package com.midadex.framework.comments.custom;

import com.midadex.framework.utilities.StringUtilities;

/**
 * Blanks the first six columns, strips asterisks and runs of angle brackets,
 * and returns the remaining comment text in title case.
 */
public class GeneralLegacyComments implements CommentCustomization {

	@Override
	public String process(String comment) {
		// This check guarantees at least seven characters, so substring(6) cannot fail.
		if (comment.stripTrailing().length() < 7) {
			return "";
		}
		// The first six columns are blanked, not removed, so later columns keep their positions.
		comment = " ".repeat(6) + comment.substring(6);
		comment = comment.replace("*", "");
		// A single '>' or '<' is kept. Only runs of two or more are removed.
		comment = comment.replaceAll(">[>]+", "");
		comment = comment.replaceAll("<[<]+", "");
		// Lowercasing first means all-caps input still comes out in title case.
		return StringUtilities.toTitleCase(comment.stripTrailing().toLowerCase());
	}

}
