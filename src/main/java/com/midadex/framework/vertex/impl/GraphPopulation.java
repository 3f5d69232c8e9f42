/*
 * Provides helpers that build a local graph from a main graph and write its detail output. Forward
 * edges are copied from the main graph into a local one, satellite repository vertices are
 * deactivated or linked, and a vertex's package name is turned into a path.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.utilities.OntologyUtilities;
import com.midadex.framework.utilities.servlet.JeeUtils;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

public class GraphPopulation implements CoreConstants
{
	private final Graph _mainField;

	public GraphPopulation(Graph field)
	{
		_mainField = field;
	}

	protected Graph getGraph()
	{
		return _mainField;
	}

	protected PrintWriter getPrintWriter(Vertex vertexProgram, IAdapterOutput target) throws IOException, Exception
	{
		String detailDB = JeeUtils.getDetailDatabaseName(vertexProgram);
		String pathDB = JeeUtils.getPathFromURL(detailDB);

		// The file path is "detail/" plus the path taken from the detail database name, a dot, and
		// the target's extension.
		PrintWriter out = target.getPrintWriter("detail".concat("/").concat(pathDB).concat(".").concat(target.getExtension()));

		return out;

	}

	protected void copyForwardDependents(Vertex localProgramVertex) throws Exception
	{
		Graph localField = localProgramVertex.getVertexField();
		// Matches the local vertex to the main graph by type and base name; when no match exists
		// nothing is copied.
		Vertex programVertex = _mainField.findVertex(localProgramVertex.getType(), localProgramVertex.getBaseName());

		if (programVertex != null)
		{
			Iterator<Edge> iter = programVertex.getEdgeIterator();

			while (iter.hasNext())
			{
				Edge edge = iter.next();
				Vertex targetVertex = edge.getTargetVertex();

				// Only edges whose type counts as a forward relation are copied; each target is
				// found or created in the local graph by type and base name.
				if (OntologyUtilities.isForwardRelation(edge.getEdgeType()))
				{
					Vertex localTargetVertex = localField.findOrCreateVertex(targetVertex.getType(), targetVertex.getBaseName());
					localProgramVertex.addEdge(edge.getEdgeType(), localTargetVertex);
				}
			}
		}
	}

	protected void initializeField() throws Exception
	{
		try
		{
			// Every satellite repository vertex in the main graph is deactivated; a TaskException
			// is logged and ends the loop without being rethrown.
			Iterator<Vertex> iter = _mainField.getIterator(OntClass.SATTELITEREPOSITORY);

			while (iter.hasNext())
			{
				Vertex vertex = iter.next();

				vertex.deactivate();
			}
		}
		catch (TaskException e)
		{
			CoreLogger.error("initialize :: " + e.getMessage());
		}
	}

	protected void addExternalResource(Vertex vertex) throws Exception
	{
		Graph localField = vertex.getVertexField();
		GraphTrace trace = vertex.getTrace();

		if (trace != null)
		{
			// The satellite repository vertex is named after the vertex itself, in the vertex's
			// own graph, and linked with a trace of the same type, that name and "root".
			Vertex vertexExternal = localField.findOrCreateVertex(OntClass.SATTELITEREPOSITORY, vertex.getName());

			vertex.addTracedRel(OntProperty.DETAILS_AT, vertexExternal, new VertexTraceImpl(trace.getType(), vertex.getName(), "root"));
		}
		else
		{
			CoreLogger.warning("addExternalResource/missing trace information : " + vertex.getName());
		}

	}

	protected String getPackageName(Vertex vertex) throws Exception
	{
		String name = "default";

		Vertex vertexPackage = vertex.getFirstVertex(OntProperty.CONTAINED_BY, OntClass.PACKAGE);

		if (vertexPackage != null)
		{
			// Turns the first containing package's dotted name into a path, so "a.b.c" becomes
			// "a/b/c"; with no package the result is "default".
			name = vertexPackage.getBaseName().replace(".", "/");
		}

		return name;
	}

}
