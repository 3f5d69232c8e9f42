package com.midadex.framework.utilities.servlet;

import com.midadex.framework.utilities.servlet.definition.RequestParameters;
import com.midadex.framework.utilities.servlet.impl.RequestParametersGetImpl;
import com.midadex.framework.utilities.servlet.impl.RequestParametersPostImpl;
import com.midadex.framework.utilities.servlet.impl.ResponseParametersImpl;
import com.midadex.framework.vertex.Vertex;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Example servlet doing the host's part for the servlet helpers and no more: init points
 * GrapheneServletContext at the web application's folder; GET and POST read their parameters
 * through the helpers, keep depth and image in the session, echo the parameters as hidden inputs
 * and, when a database is given, name the vertex found for vertex-type and vertex.
 */
public class ExampleHostServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	@Override
	public void init()
	{
		GrapheneServletContext.getInstance().setServletRoot(getServletContext().getRealPath("/"));
	}

	@Override
	protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException
	{
		respond(new RequestParametersGetImpl(request), request, response);
	}

	@Override
	protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws IOException
	{
		final Map<String, String> map = new HashMap<>();
		request.getParameterMap().forEach((name, values) -> map.put(name, values[0]));
		respond(new RequestParametersPostImpl(map), request, response);
	}

	private static void respond(final RequestParameters parameters, final HttpServletRequest request,
			final HttpServletResponse response) throws IOException
	{
		new SessionParameters(request, parameters);
		response.setContentType("text/html;charset=UTF-8");
		final PrintWriter out = response.getWriter();
		ServletUtilities.echoContent(out, (ResponseParametersImpl) parameters.getResponseParameters());
		if (parameters.getDatabase() != null)
		{
			final Vertex vertex = ServletUtilities.getVertex(parameters);
			out.println("vertex: " + (vertex == null ? null : vertex.getName()));
		}
	}
}
