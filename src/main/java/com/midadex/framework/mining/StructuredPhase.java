/*
 * A work product for a phase, with a test of whether it has been filled in.
 */
package com.midadex.framework.mining;

public class StructuredPhase extends StructuredWorkProduct
{
	public StructuredPhase()
	{

	}
	
	/**
	 * True only when a phase is set and the description set is non-empty; that set is null before
	 * the first addDescription call.
	 */
	public boolean isPhasePopulated()
	{
		if(this.getPhase()!=null && this.getDescrptions()!=null && !this.getDescrptions().isEmpty())
			return true;
		return false;
	}
}
