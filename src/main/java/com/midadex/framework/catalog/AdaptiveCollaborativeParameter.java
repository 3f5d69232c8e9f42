/*
 * Reads a parameter's type and variable name from its AST element: the type attribute of its first
 * type-declaration or type-definition child, and the text of the identifier that follows that
 * child.
 */
package com.midadex.framework.catalog;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

public class AdaptiveCollaborativeParameter implements CoreConstants {

	private final String _typeName;
	private final String _varName;
	
	public AdaptiveCollaborativeParameter(final ASTElement elem) {
		String typeName = null;
		String varName = null;
		final ASTElement type = elem.getFirstChild("type-declaration", "type-definition");
		
		// When neither child exists the element is logged and both fields stay null, so toString
		// gives "null::null".
		if (type != null) {
			typeName = type.getAttribute("type");
			final ASTElement var = type.getNext("identifier");
			// Without a following identifier the name stays null while the type is still set.
			if (var != null)
				varName = var.getAttribute("text");
		} else
			CoreLogger.error("AdaptiveCollaborativeParameter/Type Not Found : " + elem.serialize(true));
		
		_typeName = typeName;
		_varName = varName;
	}

	public String getName() {
		return _varName;
	}

	public String getType() {
		return _typeName;
	}

	@Override
	public String toString() {
		return _varName + "::" + _typeName;
	}
}
