/*
 * Implements GraphFramework with both methods throwing NotImplementedException, so any call to
 * either one fails at run time.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.utilities.exception.NotImplementedException;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.GraphFramework;

public class VertexFrameworkImpl implements GraphFramework
{
	@Override
	public String[] getVertexFieldIds() throws Exception
	{
		throw new NotImplementedException();
	}

	@Override
	public String[] getPopulatedClassNames(Graph graph) throws Exception
	{
		throw new NotImplementedException();
	}
}
