/*
 * Supplies an array of root vertices and an output file pattern.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.vertex.Vertex;

public interface VertexFragmenter
{
	Vertex[] getRootVertex();
	
	String getOutputFilePattern();
}
