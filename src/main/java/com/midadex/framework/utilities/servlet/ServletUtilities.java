package com.midadex.framework.utilities.servlet;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.ServletConstants;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.runtime.ProjectEnvironmentSettings;
import com.midadex.framework.utilities.FileUtilities;
import com.midadex.framework.utilities.FileWalker;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.utilities.servlet.definition.RequestParameters;
import com.midadex.framework.utilities.servlet.definition.ResponseParameters;
import com.midadex.framework.utilities.servlet.impl.ResponseParametersImpl;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.environment.ClientSettings;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The servlet utilities bring a central repository for actions that must retrieve information from the vertex repository based upon parameters 
 *
 */
public class ServletUtilities implements ServletConstants, CoreConstants
{
	/**
	 * Database prefix for graphs loaded from "<servlet root>/extmem/<id>.rdf".
	 */
	public static final String _EXT_MEM_PROTOCOL = "extmem://";

	/**
	 * @param parm for the request
	 * @return the vertex that maps the parameters
	 */
	public static Vertex getVertex(RequestParameters parm)
	{
		// Null is returned when there is no database, when type or name is missing, when the
		// vertex is not found, or when loading throws. Exceptions are only logged.
		Vertex vertex = null;
		try
		{
			Graph graph = getGraph(parm);
			if (graph != null)
			{
				CoreLogger.info("ServletUtilities/Field loaded : " + graph.getFieldID());
				if (parm.geVertexType() != null && parm.getVertexName() != null)
				{
					CoreLogger.info("ServletUtilities/looking for : " + OntClass.getEnum(parm.geVertexType()) + " :: " + parm.getVertexName());
					vertex = graph.findVertex(OntClass.getEnum(parm.geVertexType()), parm.getVertexName());
					if (vertex == null)
						CoreLogger.error("ServletUtilities.getFromId:Unable to find vertex from Trace of Parameters: name = \"" + parm.getVertexName() + "\"");
				}
			}
			else
			{
				CoreLogger.info("ServletUtilities/Database parameter == NULL");
			}
		}
		catch (Exception e)
		{
			CoreLogger.captureException(e);
		}
		if (vertex == null)
			CoreLogger.info("Unable to find vertex for : " + parm.geVertexType() + "." + parm.getVertexName());
		return (vertex);
	}

	/**
	 * Echo content to the output that depends on the content / report directives
	 * 
	 * @param out is the target writer
	 * @param parameters for the servlet
	 */
	public static void echoContent(PrintWriter out, ResponseParametersImpl parameters)
	{
		parameters.echoContent(out);
	}

	/**
	 * Copy a file to an output stream. The method follows the whole 'does not exists'
	 * exception handling. When the file does not exist, it tries to access the HTML version.
	 * 
	 * @param out is the stream (target)
	 * @param name of the file to copy
	 * @return true when ACK or false for NACK..
	 */
	public static boolean copyFile(PrintWriter out, String name)
	{
		String fileName = name;
		// Stays false for a null name, a missing file, or any Throwable while copying.
		boolean result = false;
		try
		{
			// Check that we have a file name
			if (fileName != null)
			{
				// Everything from the first "#" is dropped, e.g. "report.xml#x" becomes
				// "report.xml".
				if (fileName.contains("#"))
				{
					// this is a DELIVERY_TYPE DEGRADED
					// tweek the file name to retrieve values
					fileName = StringUtilities.substringBefore(fileName, "#");
					CoreLogger.info("ServletUtilities/copyFile:file name corrected to :" + fileName);
				}
				if (fileName != null)
				{
					File file = new File(fileName);
					if (!file.exists())
					{
						// Tries an html version - rationale : return an html version of contents (ribbon script degraded mode) when the request
						// contains text that is not bound to an existing file or when no file exists.
						fileName = FileUtilities.removeExtension(fileName).concat(".html");
						file = new File(fileName);
					}
					if (file.exists())
					{
						// We have a file name
						ByteArrayInputStream bais = FileUtilities.getByteArrayInputStream(file, "UTF-8", "UTF-8");
						FileWalker fw = new FileWalker(bais);
						while (fw.hasNext())
						{
							String line;
							line = fw.next();
							// Lines whose trimmed text starts with "<?", such as XML declarations,
							// are not copied.
							if (!line.trim().startsWith("<?"))
								out.println(line);
						}
						// Appends CR to ensure that all content is flushed.
						for (int p = 0; p < 100; p++)
							out.println("<br />\n");
						out.flush();
						result = true;
					}
					else
					{
						// If the file does not exist, nothing to copy..... just send a log message
						CoreLogger.info("ServletUtilities/copyFile:file does not exist:" + fileName);
					}
				}
				else
				{
					CoreLogger.info("ServletUtilities/copyFile:File Name == NULL!");
				}
			}
		}
		catch (Throwable e)
		{
			CoreLogger.error("ServletUtilities/copyFile:Cannot open file :" + fileName);
			CoreLogger.captureException(e);
		}
		return (result);
	}

	/**
	 * @param vertex to retrieve information for
	 * @param parameters contains request parameters
	 * @return string representation for the vertex based upon the type of computation required and other request parameters from the client
	 * @throws Exception in case of system or processing failure
	 */
	public static String getVertexLink(Vertex vertex, ResponseParameters parameters) throws Exception
	{
		String link = null;
		// The parameters must be a ResponseParametersImpl, otherwise the cast throws
		// ClassCastException.
		ResponseParametersImpl parm = (ResponseParametersImpl) parameters.getResponseParameters();
		// Point the parameters at this vertex before building the link
		parm.setVertexName(vertex.getBaseName());
		// hrefReports reads the vertex name set just above, so that call must come first.
		link = "<a target=\"Frame2\" href=\"" + parm.hrefReports(vertex.getVersion()) + "\"/>" + vertex.getBaseName() + "</a>";
		return (link);
	}

	/**
	 * @param parameters contains request parameters
	 * @return link to the graph report for the current request parameters
	 */
	public static String getGraphLink(ResponseParameters parameters)
	{
		
		ResponseParameters parm = parameters.getResponseParameters();
		// Content and report are set on the response parameters before hrefReports builds the link
		// from them.
		parm.setContent("Graphics");
		parm.setReport("graph");
		String result = "<a target=\"Frame2\" href=\"" + parm.hrefReports() + "\"/> (graph)</a>";
		return (result);
	}

	/**
	 * @param parm
	 * @return the graph to use in the context of a request. It is either loaded from the database value in cache (if in cache) or, when not in cache for a
	 *         cacheable database,it is loaded from disk.
	 * @throws Exception in case of system or processing failure
	 */
	public static Graph getGraph(RequestParameters parm) throws Exception
	{
		Graph graph = null;
		// A null database parameter gives a null graph.
		if (parm.getDatabase() != null)
		{
			CoreLogger.info("********************** ServletUtilities/Database parameter = " + parm.getDatabase());
			if (parm.getDatabase().startsWith("detail://"))
			{
				CoreLogger.info("********************** ServletUtilities/Database parameter = " + parm.getDatabase());
				String fieldID = StringUtilities.substringAfter(parm.getDatabase(), "detail://");
				// directed to the ZIP version
				String baseFolder = ProjectEnvironmentSettings.getRunTime().getRootPath().concat("/midadex/vertex/detail/");
				String path = baseFolder.concat(fieldID.replace('.', '/')).concat(".zip");
				CoreLogger.info("********************** ServletUtilities/Database location = " + path);
				File file = getFileInside(baseFolder, path);
				// Detail graphs are built anew on every call and never go through ContentCache.
				graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, fieldID);
				VertexLoader vertexLoader = new VertexLoader(graph);
				vertexLoader.loadContent(FileUtilities.getByteArrayInputStream(file, "UTF-8", "UTF-8"));
			}
			else if (parm.getDatabase().startsWith(ServletUtilities._EXT_MEM_PROTOCOL))
			{
				boolean loadField = true;
				String fieldID = StringUtilities.substringAfter(parm.getDatabase(), ServletUtilities._EXT_MEM_PROTOCOL);
				// The cache holds a single graph under VERTEX_FIELD; it is used only when its field
				// ID is the one asked for, and is read and written only when isCache is true.
				if (parm.isCache())
				{
					graph = (Graph) ContentCache.getInstance().getObjectFromCache(ContentCache.VERTEX_FIELD);
				}
				if (graph != null && parm.isCache() && fieldID.equals(graph.getFieldID()))
				{
					loadField = false;
					CoreLogger.info("field from cache.");
				}
				if (loadField)
				{
					CoreLogger.info("********************** ServletUtilities/Database parameter = " + parm.getDatabase());
					String baseFolder = GrapheneServletContext.getInstance().getServletRoot().concat("/extmem/");
					String path = baseFolder.concat(fieldID).concat(".rdf");
					CoreLogger.info("********************** ServletUtilities/Database location = " + path);
					File file = getFileInside(baseFolder, path);
					graph = VertexFactory.getInstance().createGraph(VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, fieldID);
					VertexLoader vertexLoader = new VertexLoader(graph);
					vertexLoader.loadContent(FileUtilities.getByteArrayInputStream(file, "UTF-8", "UTF-8"));
					if (parm.isCache())
					{
						ContentCache.getInstance().putObjectToCache(ContentCache.VERTEX_FIELD, graph);
					}
				}
			}
			else
			{
				// Any other value is taken as a database name.
				graph = VertexFactory.getInstance().createGraph(VertexPersistence.DATABASE_VERTEX, parm.getDatabase());
			}
			CoreLogger.info("********************** ServletUtilities/Database name = " + graph.getFieldID());
		}
		return graph;
	}

	/**
	 * Canonical paths resolve ".." and links before the check. The prefix includes the separator,
	 * so the base folder itself and siblings such as "detail2" are rejected. For example,
	 * "/r/extmem/../x.rdf" resolves to "/r/x.rdf" and throws IllegalArgumentException, which
	 * getVertex logs.
	 */
	private static File getFileInside(final String baseFolder, final String path) throws IOException
	{
		final File file = new File(path);
		final String basePath = new File(baseFolder).getCanonicalPath();
		if (!file.getCanonicalPath().startsWith(basePath + File.separator))
		{
			throw new IllegalArgumentException("Database location is outside of " + baseFolder);
		}
		return file;
	}

	/**
	 * Retrieve the source URL for an Edge
	 * 
	 * @param edge from which to retrieve the trace information
	 * @param parameters of the request, used to build the reference
	 * @return the source URL REF
	 */
	public static String getSourceURL(final Edge edge, RequestParameters parameters)
	{
		// Stays "#" when there is no edge or the edge has no trace.
		String result = "#";
		if (edge != null)
		{
			final ResponseParameters parm = parameters.getResponseParameters();
			parm.setContent("source-code");
			parm.setReport("projected-source");
			final GraphTrace trace = edge.getTrace();
			if (trace != null)
			{
				parm.setTrace(trace);
				// The result is the report href followed by "#" and the trace anchor.
				result = parm.hrefReports() + "#" + trace.getHtmlAnchor();
			}
		}
		return (result);
	}

	/**
	 * Retrieve the detail URL for an Edge
	 * 
	 * @param edge from which to retrieve the trace information
	 * @param parameters of the request, used to build the reference
	 * @return the detail URL REF
	 * @throws Exception in case of system or processing failure
	 */
	public static String getDetailURL(final Edge edge, RequestParameters parameters) throws Exception
	{
		String result = "#";
		if (edge != null)
		{
	        ResponseParameters parm = parameters.getResponseParameters();
            GraphTrace trace = edge.getTrace();
            if (trace != null)
            {
                parm.setDatabase("detail://".concat(trace.getSource()));
                result = parm.hrefReports();
            }
			else
			{
			    CoreLogger.info("getDetailURL/No Trace Info : "+edge.getTargetName());
			}
		}
		return (result);
	}

	public static String getClientName(final String name, final RequestParameters parameters)
	{
		final String result;
		// With no parameters, the client name is used.
		if (parameters == null)
		{
			result = ClientSettings.getInstance().convertOntClassName(name);
		}
		else
		{
			// Must not be null when parameters are given, since equals is called on it.
			final String displaySelection = parameters.getDisplaySelection();
			if (displaySelection.equals("client-name"))
			{
				result = ClientSettings.getInstance().convertOntClassName(name);
			}
			else if (displaySelection.equals("system-name"))
			{
				result = name;
			}
			else if (displaySelection.equals("both"))
			{
				// For example, "both" gives "Name [ClientName]".
				result = name + " [" + ClientSettings.getInstance().convertOntClassName(name) + "]";
			}
			else
			{
				// Any other selection falls back to the system name.
				result = name;
			}
		}
		return (result);
	}
}
