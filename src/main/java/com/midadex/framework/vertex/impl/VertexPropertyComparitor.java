/*
 * Orders vertex properties by comparing their names as strings; an exception thrown while
 * comparing is logged and -1 is returned.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.log.CoreLogger;

import java.util.Comparator;

public class VertexPropertyComparitor implements Comparator<VertexProperty>
{
	@Override
	public int compare(VertexProperty o1, VertexProperty o2)
	{
		int result = -1;

		if (o1 != null && o2 != null)
		{
			try
			{
				result = o1.getName().compareTo(o2.getName());
			}
			catch (Exception e)
			{
				CoreLogger.captureException(e);
			}
		}

		return result;
	}

}
