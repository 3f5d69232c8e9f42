package com.midadex.framework.utilities.servlet;

import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.vertex.Vertex;

/**
 * URI builder that always returns an empty anchor ("#"), whatever the vertex and display-type.
 *
 */
public class EmptyUriBuilder implements UriBuilder
{
	@Override
    public String getHRef
    (
    	final Vertex          vertex,
    	final DisplayType displayType
    )	
    {
    	// The arguments are ignored, so a null vertex or display-type still gives "#".
    	return ("#");
    }
}
