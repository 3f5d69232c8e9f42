/*
 * Records pairs of forward and inverse relationship names and lists the forward names. Because the
 * map is a ConcurrentHashMap, entries may be added while the list is read.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.ontology.OntologyEdge;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OntologyEdgeImpl implements OntologyEdge
{
	private final Map<String, String> _inverseMap = new ConcurrentHashMap<String, String>();

	@Override
	public final void addInverse(String forwardName, String inverseName)
	{
		// A forward name given again replaces its earlier inverse; ConcurrentHashMap rejects a
		// null name with NullPointerException.
		_inverseMap.put(forwardName, inverseName);
	}

	@Override
	public final String[] getForwardRealtionships()
	{
		String[] result = new String[_inverseMap.size()];

		int p = 0;
		// The key count may shrink during iteration, so the loop stops at the array length and the
		// result is trimmed; starting from 3 keys with one removed midway gives an array of 2.
		for (Iterator<String> iter = _inverseMap.keySet().iterator(); iter.hasNext() && p < result.length;)
		{
			result[p] = iter.next();
			p++;
		}

		return p == result.length ? result : Arrays.copyOf(result, p);
	}

	@Override
	public final Vertex getClass(OntClass c)
	{
		return null;
	}

	@Override
	public Iterator<Vertex> getClasss()
	{
		return null;
	}

}
