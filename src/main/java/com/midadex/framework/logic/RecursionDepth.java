/*
 * Tracks the current and deepest nesting levels; each start must be paired with an end, and
 * maxDepth never decreases.
 */
package com.midadex.framework.logic;

public class RecursionDepth
{

	private int currentDepth = 0;
	private int maxDepth = 0;
	
	public int getMaxDepth()
	{
		return maxDepth;
	}
	
	public void start()
	{
		currentDepth++;
		maxDepth = Math.max(currentDepth, maxDepth);
	}
	
	public void end()
	{
		currentDepth--;
	}

}
