/*
 * One shared pair of counters, both starting at zero and only ever incremented; nothing resets
 * them, so counts build up over the whole run.
 */
package com.midadex.framework.singleton;

/*****************************************************************************************************************************************************
 * This is a book keeping class holding counters for generated variable and function names.
 */
public class LocalNameGeneratorSingleton {

	static final LocalNameGeneratorSingleton _this = new LocalNameGeneratorSingleton();

	public static LocalNameGeneratorSingleton getInstance() {
		return _this;
	}

	private int variableCount = 0;
	private int functionCount = 0;

	private LocalNameGeneratorSingleton() {
	}

	public void incrementVariable() {
		// Past Integer.MAX_VALUE the count wraps to a negative value, as int arithmetic does.
		variableCount++;
	}

	public int getVariableCount() {
		return variableCount;
	}

	public void incrementFunction() {
		functionCount++;
	}

	public int getFunctionCount() {
		return functionCount;
	}
}
