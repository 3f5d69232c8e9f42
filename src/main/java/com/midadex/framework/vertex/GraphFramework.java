package com.midadex.framework.vertex;

/**
 * Application specific functionality needed in order to use a graph
 */
public interface GraphFramework {
	
	/**
	 * Both methods declare Exception, so callers must handle any failure.
	 */
	public String[] getVertexFieldIds() throws Exception;

	public String[] getPopulatedClassNames(Graph graph) throws Exception;

}
