/*
 * Holds per-path code metrics as int counters. Each counter starts at 0 and changes only through
 * its setter. The path is fixed at construction. @Expose marks the fields for Gson serialization.
 */
package com.midadex.framework.utilities.analysis;

import com.google.gson.annotations.Expose;

public class MetricsItem {

	@Expose
	private final String path;
	@Expose
	private int totalLinesOfCode;
	@Expose
	private int activeLinesOfCode;

	@Expose
	private int conditionCount;

	@Expose
	private int methodDefined;
	@Expose
	private int methodCalls;
	@Expose
	private int uniqueMethodCalls;

	@Expose
	private int variables;


	/**
	 * Only the path is set here; every counter reads 0 until assigned.
	 */
	public MetricsItem(String path) {
		this.path = path;
	}


	public int getTotalLinesOfCode() {
		return totalLinesOfCode;
	}


	public void setTotalLinesOfCode(int totalLinesOfCode) {
		this.totalLinesOfCode = totalLinesOfCode;
	}


	public int getActiveLinesOfCode() {
		return activeLinesOfCode;
	}


	public void setActiveLinesOfCode(int activeLinesOfCode) {
		this.activeLinesOfCode = activeLinesOfCode;
	}


	public int getConditionCount() {
		return conditionCount;
	}


	public void setConditionCount(int conditionCount) {
		this.conditionCount = conditionCount;
	}


	public int getMethodDefined() {
		return methodDefined;
	}


	public void setMethodDefined(int methodDefined) {
		this.methodDefined = methodDefined;
	}


	public int getMethodCalls() {
		return methodCalls;
	}


	public void setMethodCalls(int methodCalls) {
		this.methodCalls = methodCalls;
	}


	public int getUniqueMethodCalls() {
		return uniqueMethodCalls;
	}


	public void setUniqueMethodCalls(int uniqueMethodCalls) {
		this.uniqueMethodCalls = uniqueMethodCalls;
	}


	public int getVariables() {
		return variables;
	}


	public void setVariables(int variables) {
		this.variables = variables;
	}


	public String getPath() {
		return path;
	}

}
