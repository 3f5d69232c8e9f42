/*
 * Returns either an element's own text attribute or a numbered placeholder, depending on the
 * anonymize level fixed at construction.
 */
package com.midadex.framework.utilities.ast;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.enumeration.AnonymizeLevel;

public class AnonymizingUtils {
	
	/**
	 * One counter serves every prefix, so calls with "V" and then "L" give "V1" and then "L2".
	 */
	private int count = 0;
	private final AnonymizeLevel anonymizeLevel;
	
	public AnonymizingUtils(AnonymizeLevel anonymizeLevel) {
		this.anonymizeLevel = anonymizeLevel;
	}
	
	public String getAnonymousText(ASTElement elem, String prefix) {
		if (this.anonymizeLevel == AnonymizeLevel.NONE) {
			return elem.getAttribute("text");
		} else {
			this.count++;
			return (prefix + this.count);
		}
	}
}
