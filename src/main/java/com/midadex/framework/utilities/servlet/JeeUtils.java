package com.midadex.framework.utilities.servlet;

import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.ServletConstants;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.impl.VertexProtocol;

/**
 * Java EE utilities for detail database names and URL paths.
 *
 */
public class JeeUtils implements ServletConstants
{

	/**
	 * @param vertex to retrieve detail database name
	 * @return the detail database name as "detail://" + database name
	 * @throws Exception in case of system or processing failure
	 */
	public static String getDetailDatabaseName(Vertex vertex) throws Exception
	{
	    // Stays empty when there is no DETAILS_AT edge, or when its trace is missing or not of
	    // DETAIL protocol.
	    String result = "";
        Edge edge = vertex.getFirstEdge(OntProperty.DETAILS_AT);
        if (edge != null)
        {
            final GraphTrace trace = edge.getTrace();

            if (trace != null && trace.getProtocol() == VertexProtocol.DETAIL)
            {
                result = trace.toString();
            }
        }	    
		return (result);
	}
	
	
    /**
     * Convert the path and name of a detail information to a full "detail" database name for a servlet
     * @param path to detail database
     * @param name of the detail definition
     * @return the name of the detail database
     */
    public static String getDetailDatabaseName
    (
        final String path,
        final String name
    )
    {
        String result = null;
        if (path != null)
        {
           result = "detail://".concat(path).concat("/").concat(name);
        }
        else
        {   
           result = "detail://".concat(name);
        }
        return (result);
    }		

    public static String getPathFromURL
    (
        final String url
    )
    {
        return (StringUtilities.substringAfter(url, "://"));
    }
       
    
}
