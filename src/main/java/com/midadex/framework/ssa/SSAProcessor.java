/*
 * Versions identifier text in place, keeping one SSAItem per exact text. An element under an lhs,
 * or one inside a parameter identifier of a transfer-target, gets a new definition; every other
 * element gets the current reference.
 */
package com.midadex.framework.ssa;

import com.midadex.framework.ast.ASTCustomProcessor;
import com.midadex.framework.ast.ASTElement;

import java.util.HashMap;
import java.util.Map;

public class SSAProcessor implements ASTCustomProcessor {
	Map<String, SSAItem> map = new HashMap<>();

	@Override
	public void process(ASTElement elem) {
		String nameVar = elem.getAttribute("text");
		if (!map.containsKey(nameVar)) {
			map.put(nameVar, new SSAItem(nameVar));
		}
		SSAItem ssaItem = map.get(nameVar);

		if (elem.hasAncestor("lhs")) {
			elem.setAttribute("ssa", ssaItem.addDefinition());
		} else if (elem.hasParent("identifier") && elem.asList().getParent("parameter").hasParent("transfer-target")) {
			elem.setAttribute("ssa", ssaItem.addDefinition());
		} else {
			elem.setAttribute("ssa", ssaItem.getReference());
		}
	}

	

	public Map<String, SSAItem> getMapSSA() {
		return map;
	}

}
