package com.midadex.framework.vertex.impl;

/**
 * Shared size limits for vertices.
 */
public class VertexConstants
{
	// the longest vertex name possible
	public static final int _MAX_VERTEX_NAME_LENGTH = 250;
}
