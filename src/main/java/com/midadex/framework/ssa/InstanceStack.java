/*
 * Keeps, per lower-cased name, a stack of AST elements marked ssa-model "instanceof", so the
 * innermost instance of each name sits on top. Callers push instances as they are met, pop those
 * inside a container when leaving it, and query the current SSA name for a reference.
 */
package com.midadex.framework.ssa;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.CoreConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class InstanceStack implements CoreConstants {

	private final Map<String, Stack<ASTElement>> mapInstances = new HashMap<String, Stack<ASTElement>>();

	public void pushSingleInstance(ASTElement instance) {
		// Other elements, including null, are ignored.
		if (instance != null && instance.testAttribute("ssa-model", "instanceof")) {
			String name = getInstanceName(instance);
			if (!mapInstances.containsKey(name)) {
				mapInstances.put(name, new Stack<ASTElement>());
			}
			mapInstances.get(name).push(instance);
		}
	}

	private String getInstanceName(ASTElement instance) {
		// Lower-casing makes "WS-A" and "ws-a" share a stack.
		return instance.getAttribute("text").toLowerCase();
	}

	public boolean hasInstance(ASTElement elem) {
		final Stack<ASTElement> stack = mapInstances.get(getInstanceName(elem));
		return stack != null && !stack.isEmpty();
	}
	
	public void popAllContainedInstances(ASTElement elemContainer) {
		for (final String name : mapInstances.keySet()) {
			final Stack<ASTElement> stack = mapInstances.get(name);
			// Pops only from the top and stops at the first instance outside the container,
			// relying on pushes having followed nesting order.
			while (!stack.isEmpty() && stack.peek().getAncestors().contains(elemContainer)) {
				stack.pop();
			}
		}
	}

	public Set<String> getSSAName(ASTElement elem) {
		Set<String> result = new HashSet<String>();
		String name = getInstanceName(elem);
		// Requires a non-empty stack for the name, as hasInstance checks; otherwise get returns
		// null or peek throws.
		ASTElement peek = mapInstances.get(name).peek();
		if(peek.hasAncestor("if")) {
			// Inside a condition, every matching instance of the enclosing if contributes an SSA name
			ASTList vars = peek.getAncestorsOrSelf("if").getDescendantsOrSelf("identifier")
					.retainWithAttributes("ssa-model", "instanceof")
					.retainWithAttributes("text", name.toUpperCase());
			result.addAll(vars.getAttribute("ssa"));
		} else {
			result.add(peek.getAttribute("ssa"));
		}

		return result;
	}

}
