package com.midadex.framework.xml;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;

import java.util.ArrayList;
import java.util.Iterator;

/***************************************************************************
 * The following class extends the ArrayList class. Elements are looked up by
 * their name attribute.
 **************************************************************************/
public class XsdNamedElementList extends ArrayList<ASTElement> implements CoreConstants {

	private static final long serialVersionUID = 4766038629457068021L;


	/***************************************************************************
	 * Checks to see if the name attribute already exists in the existing list of
	 * elements.
	 **************************************************************************/
	@Override
	public boolean contains(final Object o) {
		// Two ASTElements count as equal when their name attributes are equal, whatever else
		// differs.
		boolean result = false;

		if (o instanceof ASTElement) {
			final ASTElement e = (ASTElement) o;
			for (final Iterator iterator = iterator(); iterator.hasNext();) {
				final ASTElement elem = (ASTElement) iterator.next();
				if (elem.getAttribute("name").equals(e.getAttribute("name"))) {
					result = true;
					break;
				}
			}
		} else {
			// Non-ASTElement arguments fall back to the ordinary equals-based lookup. Only
			// contains is overridden; indexOf and remove still use equals.
			result = super.contains(o);
		}

		return result;
	}

}
