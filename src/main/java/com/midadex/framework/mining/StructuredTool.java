/*
 * A work product that stands for a tool; it adds nothing to its base class.
 */
package com.midadex.framework.mining;

public class StructuredTool extends StructuredWorkProduct
{
	public StructuredTool()
	{
		
	}
}
