package com.midadex.framework.vertex.populate;

/**
 * For any targeted physical Language, there will be an implementation of this Java interface to provide plugable behavior.
 * 
 */
public interface LogicPopulation {
	/**
	 * Returns the XML for the named file; failures propagate to the caller.
	 */
	public String getXML(String fileName) throws Exception;
}
