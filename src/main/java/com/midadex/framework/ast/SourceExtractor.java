/*
 * Writes source for an AST element at a line number to a writer in an extraction mode.
 */
package com.midadex.framework.ast;

import com.midadex.framework.enumeration.ExtractionMode;

import java.io.PrintWriter;

public interface SourceExtractor {
	void getSource(ASTElement elem, int lineNumber, PrintWriter out, ExtractionMode em);
}
