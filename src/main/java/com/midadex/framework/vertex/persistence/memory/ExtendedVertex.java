package com.midadex.framework.vertex.persistence.memory;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;

public class ExtendedVertex extends MemoryVertex
{
	public ExtendedVertex( Graph graph, OntClass occ, String textID ) throws Exception
	{
		super( graph, occ, textID );
	}

	/**
	 * After the base clearing the trace is dropped too, so a cleared vertex has no trace.
	 */
	@Override
	public void clear()
	{
		super.clear();
		_trace = null;
	}

}
