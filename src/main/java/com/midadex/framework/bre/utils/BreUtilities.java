/*
 * Swaps an identifier's text for its business text once, and only while the resolver is in
 * business-text display mode.
 */
package com.midadex.framework.bre.utils;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.config.TreeResolverConfig;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.enumeration.DisplayType;

public class BreUtilities implements CoreConstants {

	public static void ensureBusinessTextSet(final ASTElement elem, final TreeResolverConfig trc) {
		if (trc.getType() == DisplayType.BUSINESS_TEXT && elem.testName("identifier") && !elem.testAttribute("business-name", "active")) {
			final String original = elem.getAttribute("text"); 
			final String bt = trc.getBusinessText(original);
			// Only a real difference counts: if the texts differ only in case, such as "cust" and
			// "CUST", the text is kept and no original-text is stored.
			if (!original.toLowerCase().equals(bt.toLowerCase())) {
				elem.addAttribute("original-text", original);
				elem.setAttribute("text", bt);
			}
			// Marked in either case so later calls skip this element.
			elem.setAttribute("business-name", "active");
		}
	}

}
