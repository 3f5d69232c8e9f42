/*
 * Resolves one {$name} reference in a string from a variable map and stores the result in that map
 * under varName.
 */
package com.midadex.framework.workflow;

import com.midadex.framework.utilities.StringUtilities;

import java.util.HashMap;

public class WorkflowVariable {
	public String replaceVariable(final String varName, final HashMap<String, String> varMap, final String input) {
		String value = input;
		if (value != null) {
			if (value.contains("{") && value.contains("}")) {
				// Only the first brace pair is examined, and an unknown or non-$ name leaves the
				// text unchanged. For example, "{$home}/x" with home=/u becomes /u/x.
				String name = StringUtilities.substringBefore(StringUtilities.substringAfter(value, "{"), "}");
				if (name.startsWith("$")) {
					name = name.substring(1);
					String varValue = varMap.get(name);
					if (varValue != null) {
						final String part1 = StringUtilities.substringBefore(value, "{");
						final String part2 = StringUtilities.substringAfter(value, "}");
						value = part1.concat(varValue).concat(part2);
					}
				}
			}
			varMap.put(varName, value);
		}
		return value;
	}
}
