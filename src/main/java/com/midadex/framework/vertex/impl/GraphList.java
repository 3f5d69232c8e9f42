/*
 * Groups several graphs so one call creates a vertex in each of them or removes orphans from each;
 * null graphs are skipped.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphList
{
	private final List<Graph> list;

	public GraphList(Graph ... graphs)
	{
		list = new ArrayList<Graph>(Arrays.asList(graphs));
	}
	
	public VertexList findOrCreateVertex(OntClass ontClass, String targetID)
	{
		// Holds one found or created vertex for each non-null graph, in list order.
		VertexList vList = new VertexList();
		
		for (Graph g: list)
		{
			if(g!=null)
			{
				vList.add(g.findOrCreateVertex(ontClass, targetID));
			}
		}
		
		return vList;
	}
	
	public VertexList removeOrphans()
	{
		VertexList vList = new VertexList();

		for (Graph g: list)
		{
			if(g!=null)
			{
				g.removeOrphans();
			}
		}
		
		return vList;
	}
}
