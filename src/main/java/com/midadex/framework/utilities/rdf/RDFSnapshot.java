package com.midadex.framework.utilities.rdf;

import com.midadex.framework.adapter.ICustomBehavior;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.vertex.Graph;

import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * When adaptation allows to manage the RDF of the result, there is a need to 
 * "dump" the RDF.
 */
public class RDFSnapshot implements ICustomBehavior
{
	private final IAdapterOutput _target;
	private final String _path;
	/**
	 * Starts at 1, so the first dump turns "snap%.rdf" into "snap1.rdf". Each execute takes the
	 * next value.
	 */
	private final AtomicInteger _count = new AtomicInteger(1);
	private Graph _graph = null;

	/**
	 * Dump the RDF associated to a graph to a target
	 * 
	 * @param target to dump
	 * @param path to dump. A '%' is the replacement for the counter
	 */
	public RDFSnapshot
	(
		final IAdapterOutput target,
		final String path
	)
	{
		_target = target;
		_path = path;
	}

	@Override
	public boolean execute() throws Exception
	{
		boolean valid = false;
		// Until setGraph is called, nothing is written and false is returned.
		if (_graph != null)
		{
			// Every '%' is replaced. A path without '%' names the same target on every call.
			final PrintWriter out = _target.getPrintWriter(_path.replace("%", Integer.toString(_count.getAndIncrement())));
			_graph.toRDF(out);
			out.close();
			valid = true;
		}
		return (valid);
	}

	/**
	 * @param graph to dump its RDF
	 */
	public void setGraph(final Graph graph)
	{
		_graph = graph;
	}
}
