/*
 * Collects AST elements, each paired with a copy made by clone(true) when it is added, and can
 * return the pairs' elements as a new ASTList.
 */
package com.midadex.framework.bre;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;

public class RuleContaner {

	private final ASTPairList list = new ASTPairList();
	
	public void addElement(final ASTElement elem) {
		list.add(new ASTPair(elem, elem.clone(true)));
	}

	public ASTPairList getPairList() {
		return list;
	}

	public ASTList getList() {
		// A new list is built on each call, holding getElem() of every pair in iteration order.
		final ASTList result = new ASTList();
		
		for (ASTPair pair : list)
			result.add(pair.getElem());
		return result;
	}

	public void addPair(final ASTPair pair) {
		list.add(pair);
	}
}
