/*
 * One grid row: a cell per column in logicPath, plus a sorted, duplicate-free set of function-call
 * descriptions; size counts cells, not calls.
 */
package com.midadex.framework.graphml;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LogicPathResults {
	@Expose private final List<String> logicPath = new ArrayList<String>();
	@Expose private final Set<String> functionCalls = new TreeSet<String>();
	
	public List<String> getLogicPath() {
		return logicPath;
	}

	public Set<String> getFunctionCalls() {
		return functionCalls;
	}

	public int size() {
		return logicPath.size();
	}
}
