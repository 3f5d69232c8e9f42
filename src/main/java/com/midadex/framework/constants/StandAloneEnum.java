/*
 * Declares one contract: implementers expose a name string through getName().
 */
package com.midadex.framework.constants;

public interface StandAloneEnum {
	
	public abstract String getName();
	
}
