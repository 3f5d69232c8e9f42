/*
 * Pairs an AST element with text resolved from it once, at construction, through the given tree
 * resolver configuration, and keeps the element for access and tracing.
 */
package com.midadex.framework.ast;

import com.google.gson.annotations.Expose;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;

public class OutcomeStatement implements CoreConstants {
	private final ASTElement elem;
	@Expose
	private final String outcomeText;

	public OutcomeStatement(final ASTElement elem, final TreeResolverConfig trc) {
		this.elem = elem;
		// The text comes from clone(true) of the element, not from the kept element itself.
		this.outcomeText = elem.clone(true).resolveBinaryTree(trc);
	}

	public ASTElement getElem() {
		return this.elem;
	}

	public String getOutcomeText() {
		return this.outcomeText;
	}

	public String getTracing() {
		return this.elem.getTracing();
	}
}
