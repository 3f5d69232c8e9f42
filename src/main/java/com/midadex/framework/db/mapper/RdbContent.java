/*
 * Derives glossary display names: underscores become spaces, and the text is lowercased and
 * title-cased, with a temporary space after each "(" so the enclosed word starts fresh.
 */
package com.midadex.framework.db.mapper;

import com.midadex.framework.utilities.StringUtilities;

/**
 * Common functions for RDB glossary record 
 * 
 */
public class RdbContent {

	protected String getTitleCaseDescription(String description) {
		final String pass1 = description.replace("_", " ").replace("(", "( ").toLowerCase();
		return StringUtilities.toTitleCase(pass1).replace("( ", "(");
	}
}
