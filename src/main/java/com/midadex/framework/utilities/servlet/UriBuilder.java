package com.midadex.framework.utilities.servlet;

import com.midadex.framework.enumeration.DisplayType;
import com.midadex.framework.vertex.Vertex;

/**
 * Interface for URI builder. Depending on the vertex OntClass as well as the display-type, many HREF 
 * may be generated for a vertex.
 *
 */
public interface UriBuilder 
{

	/**
	 * @param vertex for which to get the HREF
	 * @param displayType view-type to use when getting the href
	 * @return the representation of the vertex.
	 */
	public abstract String getHRef(Vertex vertex, DisplayType displayType);
}
