/*
 * Pairs a variable name with the source it was traced from.
 */
package com.midadex.framework.bre;

public class VariableTrace implements Comparable<VariableTrace> {

	private final String varName;
	private final String source;
	
	public VariableTrace(String varName, String source) {
		this.varName = varName;
		this.source = source;
	}

	@Override
	public int compareTo(VariableTrace vt) {
		// Arguments are swapped, so sorted sets order traces by name descending, and two traces
		// with the same name count as equal whatever their source.
		return vt.varName.compareTo(varName);
	}

	public String getVarName() {
		return varName;
	}

	public String getSource() {
		return source;
	}

}
