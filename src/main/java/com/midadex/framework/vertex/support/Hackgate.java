/*
 * Loads a document from a file at construction and answers lookups of an action set for a class
 * and an item, logging each hit.
 */
package com.midadex.framework.vertex.support;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.io.File;
import java.io.FileInputStream;

/**
 * Utility class - logs a hit when a supported hack has been applied.
 *
 */

public class Hackgate implements CoreConstants {
	private ASTDocument _dom;

	/**
	 * If loading fails, the exception is only logged and _dom stays null, so every later getAction
	 * returns null.
	 */
	public Hackgate(File file) {
		try {
			_dom = new ASTDocument(new FileInputStream(file));
		} catch (Exception e) {
			CoreLogger.captureException(e);
		}
	}

	public String getAction(String className, String itemName) {
		String result = null;
		if (_dom != null) {
			// Only the first element named "class" whose name attribute equals className is
			// searched.
			ASTElement classElem = _dom.getDocumentElement().getFirstNamedDescendantOrSelf("class", "name", className);
			if (classElem != null) {
				ASTElement hack = classElem.getFirstNamedChild("text", itemName, "hack");
				if (hack != null) {
					result = hack.getAttribute("action");
					CoreLogger.info("Hackgate Hit : " + hack);
				}
			}
		}
		return result;
	}
}
