/*
 * Declares one operation, annotate, that takes an ASTDocument and returns nothing.
 */
package com.midadex.framework.utilities.ast;

import com.midadex.framework.ast.ASTDocument;

public interface ASTAnnotator {
	void annotate(ASTDocument aspDoc);
}
