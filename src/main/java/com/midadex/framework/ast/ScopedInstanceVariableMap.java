/*
 * Indexes the variables declared in one AST scope by name, mapping each name to its declaring type
 * element. The constructor gathers declarations from eq-assign children, from the first
 * initializer under a preceding left-parens of a body element, and from typed parameters outside
 * template declarations. Lookups are exact or case-insensitive, and all values can be copied out.
 */
package com.midadex.framework.ast;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.log.CoreLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScopedInstanceVariableMap implements CoreConstants {
	/**
	 * Keys are the text attribute of the element just after each declaration; a later declaration
	 * with the same name replaces an earlier one, and ConcurrentHashMap rejects null keys and
	 * values.
	 */
	private final Map<String, ASTElement> _map = new ConcurrentHashMap<String, ASTElement>();
	private final ASTElement _elem;

	public ScopedInstanceVariableMap(final ASTElement elem) {
		_elem = elem;
		addInstanceVariables(elem);

		// Only an element named body also takes in the declarations under its preceding
		// left-parens element.
		if (elem.testName("body")) {
			if (elem.hasPrevious("left-parens")) {
				addInstanceVariables(elem.getPrevious("left-parens").getFirstDescendantOrSelf("initializer"));
			}
		}

		for (final ASTElement child : elem.getChildren("parameter")) {
			if (child.hasChild("type-definition")) {
				// Parameters under a template declaration are left out.
				if (!child.hasAncestor("template-declaration")) {
					final ASTElement def = child.getFirstChild("type-definition");

					final ASTElement var = def.getNext();

					if (var != null) {
						_map.put(var.getAttribute("text"), def);
					} else {
						CoreLogger.error("getScopedInstanceVariables/Variable expected : " + child.serialize(true));
					}

				}
			}
		}
	}

	private void addInstanceVariables(final ASTElement elem) {
		if (elem != null) {
			for (final ASTElement child : elem.getChildren("eq-assign")) {
				// Only eq-assign children holding a type declaration count; plain assignments add
				// nothing.
				if (child.hasDescendantOrSelf("type-declaration")) {
					final ASTElement def = child.getFirstDescendantOrSelf("type-declaration");
					if (def != null) {
						final ASTElement var = def.getNext();
						if (var != null) {
							_map.put(var.getAttribute("text"), def);
						} else {
							CoreLogger.error("ScopedInstanceVariableMap/var expected " + child);
						}
					} else {
						CoreLogger.error("ScopedInstanceVariableMap/type expected " + child);
					}

				}
			}
		}
	}

	public ASTElement get(final String name) {
		return _map.get(name);
	}

	/**
	 * Linear scan returning null on no match; if two keys differ only in case, which one wins
	 * depends on the map's iteration order, which is not defined.
	 */
	public ASTElement getIgnoreCase(final String name) {
		ASTElement result = null;
		for (final String key : _map.keySet()) {
			if (key.equalsIgnoreCase(name)) {
				result = _map.get(key);
				break;
			}
		}

		return result;
	}

	/**
	 * Appends the declaring elements in no defined order and keeps what the list already held.
	 */
	public void addInstanceVaraibles(final List<ASTElement> result) {
		for (final ASTElement elem : _map.values()) {
			result.add(elem);
		}
	}
}
