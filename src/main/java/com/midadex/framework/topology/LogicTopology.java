package com.midadex.framework.topology;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.Set;

/**
 * Marks AST elements with a "fall-through" attribute, using the branch and terminator names from a
 * FallThroughTest.
 */
public class LogicTopology implements CoreConstants {

	// -------------------------------
	private FallThroughTest fallThroughTest;

	// -------------------------------
	public LogicTopology(FallThroughTest fallThroughTest) {
		this.fallThroughTest = fallThroughTest;
	}

	// -------------------------------
	public boolean isFallThrough(ASTElement elem) {

		// false if the element is a terminator or an innermost branch has no terminator child
		// the result is also stored in the "fall-through" attribute

		Set<String> branches = fallThroughTest.getBranches();
		Set<String> terminators = fallThroughTest.getTerminators();

		if (elem.testName(terminators)) {
			// a terminator always returns false
			elem.setAttribute("fall-through", "false");
			return false;
		}

		// The element itself is tested when it is a branch. Only innermost branches, those with no
		// branch below them, are checked for a direct terminator child. The attribute is set on
		// elem, not on the branch found.
		for (ASTElement item : elem.getDescendantsOrSelf(branches)) {
			if (!item.hasDescendant(branches) && !item.hasChild(terminators)) {
				elem.setAttribute("fall-through", "false");
				return false;
			}
		}

		elem.setAttribute("fall-through", "true");
		return true;
	}

}
