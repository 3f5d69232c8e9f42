/*
 * A work product that stands for a role; it adds nothing to its base class.
 */
package com.midadex.framework.mining;

public class StructuredRole extends StructuredWorkProduct
{
	public StructuredRole()
	{
		
	}
}
