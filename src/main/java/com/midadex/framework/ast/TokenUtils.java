/*
 * Builds lists of AST elements from two name sequences. A capture sequence picks existing sibling
 * elements, starting from a preceding match of its first name. An insertion sequence lays out new
 * fixed-text elements, plus the captured elements where it says capture-pattern.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.List;

public class TokenUtils implements CoreConstants {
	/**
	 * capturePattern and insertionPattern build identical sequences; they differ only by name.
	 */
	public static TokenSequence capturePattern(final String... names) {
		return new TokenSequence(names);
	}

	public static TokenSequence insertionPattern(final String... names) {
		return new TokenSequence(names);
	}

	/**
	 * A null element yields an empty list and unknown names are skipped; e.g. ("white-space",
	 * "comment", "capture-pattern") gives a four-space element, a "//" comment, then the captured
	 * elements in order.
	 */
	public static List<ASTElement> ensurePattern(final ASTElement elem, final TokenSequence capturePattern,
			final TokenSequence insertionPattern) {
		final List<ASTElement> insertion = new ArrayList<ASTElement>();
		if (elem != null) {
			final List<String> captureTokens = capturePattern.getTokens();
			final List<String> insertionTokens = insertionPattern.getTokens();
			final List<ASTElement> capture = catpture(elem, captureTokens);

			for (final String name : insertionTokens) {
				if (name.equals("blank-character")) {
					insertion.add(elem.createElement(name).setAttribute("text", " "));
				} else if (name.equals("comment")) {
					insertion.add(elem.createElement(name).setAttribute("text", "//"));
				} else if (name.equals("capture-pattern")) {
					insertion.addAll(capture);
				} else if (name.equals("white-space")) {
					insertion.add(elem.createElement(name).setAttribute("text", "    "));
				} else if (name.equals("final")) {
					insertion.add(elem.createElement(name).setAttribute("text", "final"));
				} else if (name.equals("blank-character")) {
					insertion.add(elem.createElement(name).setAttribute("text", " "));
				}
			}
		}

		return insertion;
	}

	private static List<ASTElement> catpture(final ASTElement elem, final List<String> captureTokens) {
		final List<ASTElement> capture = new ArrayList<ASTElement>();

		// The capture sequence needs at least one name, or get(0) throws; with no match, the
		// capture is empty.
		ASTElement startOfCapture = elem.getPrevious(captureTokens.get(0));

		if (startOfCapture != null) {
			ASTElement captureElem = startOfCapture;
			capture.add(captureElem);

			// Each later name moves one sibling on, keeping it only on a name match; e.g. names
			// (A, B, C) over siblings A, B, X keep A and B, and running out of siblings ends
			// early.
			for (int p = 1; p < captureTokens.size(); p++) {
				captureElem = captureElem.getNext();
				if (captureElem == null) {
					return capture;
				}

				if (captureElem.testName(captureTokens.get(p))) {
					capture.add(captureElem);
				}
			}
		}

		return capture;

	}
}
