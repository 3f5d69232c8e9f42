/*
 * Keeps a vertex's outgoing edges, grouped by property and keyed within each group by the edge's
 * toString value. Deleting an edge does not remove its entry; the stored edge's own delete is
 * called, and every lookup, count and listing skips edges that are not active. Sorted results are
 * collected in a TreeSet and unsorted ones in a HashSet, and each listing or iterator works on a
 * fresh copy rather than on the live maps. All public methods lock on the store itself.
 */
package com.midadex.framework.vertex.impl;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.utilities.StringUtilities;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.GraphTrace;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.EdgeImpl;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class EdgeStore
{
	/**
	 * Holds one inner map for each OntProperty value, created by clear(), so looking up any
	 * non-null property never returns null.
	 */
	private final Map<OntProperty, Map<String, Edge>> _map = new HashMap<OntProperty, Map<String, Edge>>();

	public EdgeStore()
	{
		// Builds the inner maps so later calls can use _map.get(prop) without a null check.
		clear();
	}

	public synchronized Edge find(OntProperty prop, Vertex vertex)
	{
		// A probe edge with no trace, used only for its toString key; the lookup works only if
		// that key is the same for the same property and vertex whatever the trace.
		Edge edge = new EdgeImpl(prop, vertex, null);

		edge = _map.get(prop).get(edge.toString());

		// An entry that is still stored but no longer active is reported as absent.
		if (edge != null && !edge.isActive())
		{
			edge = null;
		}

		return edge;
	}

	public synchronized Edge add(OntProperty prop, Vertex vertex, GraphTrace trace)
	{
		Edge edge = new EdgeImpl(prop, vertex, trace);

		// An active edge already stored under the same key wins, so the new trace is dropped and
		// the caller gets the older edge.
		Edge existing = find(prop, vertex);

		Edge result;

		if (existing != null && existing.isActive())
		{
			result = existing;
		}
		else
		{
			// Replaces any inactive entry under the same key, which is how a deleted edge comes
			// back.
			_map.get(prop).put(edge.toString(), edge);
			result = edge;
		}

		return result;
	}

	public synchronized Edge getFirstRelation(OntProperty prop, OntClass occ)
	{
		Edge edge = null;

		// Inner maps are HashMaps, so "first" is whichever active match their iteration yields,
		// not the earliest added.
		for (Edge candidate : _map.get(prop).values())
		{
			if (candidate.isActive() && candidate.getTargetType() == occ)
			{
				edge = candidate;
				break;
			}
		}

		return edge;
	}

	public synchronized void clear()
	{
		// Puts a new empty map for every property, dropping all edges, active or not.
		for (OntProperty key : OntProperty.values())
		{
			_map.put(key, new HashMap<String, Edge>());
		}
	}

	public synchronized Edge getFirstRelation(OntProperty prop)
	{
		Edge edge = null;

		Collection<Edge> list = _map.get(prop).values();

		for (Edge candidate : list)
		{
			if (candidate.isActive())
			{
				edge = candidate;
				break;
			}
		}

		return edge;
	}

	public synchronized Edge[] getEdges(OntProperty prop, OntClass clazz)
	{
		// A TreeSet needs Edge to be comparable and drops edges that compare as equal; the HashSet
		// variant goes by equals and hashCode instead.
		return getEdgesLocal(prop, clazz, new TreeSet<Edge>());
	}

	public synchronized Edge[] getUnsortedEdges(OntProperty prop, OntClass clazz)
	{
		return getEdgesLocal(prop, clazz, new HashSet<Edge>());
	}

	private Edge[] getEdgesLocal(OntProperty prop, OntClass clazz, Set<Edge> list)
	{
		String clazzName = OntClass.getName(clazz);

		Map<String, Edge> vertexList = _map.get(prop);

		for (Edge edge : vertexList.values())
		{
			if (edge.isActive())
			{
				// Only the part of the target name before "." is matched against the class name
				// from OntClass.getName.
				String name = StringUtilities.substringBefore(edge.getTargetName(), ".");

				if (clazzName.equals(name) == true)
				{
					list.add(edge);
				}
			}
		}

		return list.toArray(new Edge[list.size()]);
	}

	public synchronized Edge[] getUnsortedEdges(OntProperty[] propList)
	{
		return getEdgesLocal(propList, new HashSet<Edge>());
	}

	public synchronized Edge[] getEdges(OntProperty[] propList)
	{
		return getEdgesLocal(propList, new TreeSet<Edge>());
	}

	public synchronized Iterator<Edge> getIterator()
	{
		return getEdgeListLocal().iterator();
	}

	public synchronized Iterator<Edge> getUnsortedIterator()
	{
		Set<Edge> set = new HashSet<Edge>();

		for (Map<String, Edge> item : _map.values())
		{
			for (Edge edge : item.values())
			{
				if (edge.isActive())
				{
					set.add(edge);
				}
			}
		}

		return set.iterator();
	}

	public synchronized int checkRelationsCount()
	{
		int count = 0;

		for (Map<String, Edge> item : _map.values())
		{
			for (Edge edge : item.values())
			{
				if (edge.isActive())
				{
					count++;
				}
			}
		}

		return count;
	}

	public synchronized int getEdgeCount(OntProperty... prop)
	{
		int result = 0;

		// Calling with no arguments counts active edges over every property, giving the same total
		// as checkRelationsCount.
		if (prop.length == 0)
		{
			for (OntProperty p : _map.keySet())
			{
				for (Edge edge : _map.get(p).values())
				{
					if (edge.isActive())
					{
						result++;
					}
				}
			}

			return result;
		}

		for (OntProperty p : prop)
		{
			for (Edge edge : _map.get(p).values())
			{
				if (edge.isActive())
				{
					result++;
				}
			}
		}

		return result;
	}

	public synchronized void delete(OntProperty prop, Vertex vertex)
	{
		Edge edge = new EdgeImpl(prop, vertex, null);
		delete(edge);
	}

	public synchronized Edge[] getEdges(OntProperty prop)
	{
		return getEdges(new OntProperty[] { prop });
	}

	public synchronized Edge[] getUnsortedEdges(OntProperty prop)
	{
		return getUnsortedEdges(new OntProperty[] { prop });
	}

	public synchronized void add(EdgeImpl edge)
	{
		if (edge != null && edge.isActive())
		{
			// Validation runs before the put, so an edge that fails it is never stored.
			edge.validateEdgeState();

			Map<String, Edge> mapProp = _map.get(edge.getEdgeType());

			// Overwrites whatever entry has the same key, active or inactive.
			mapProp.put(edge.toString(), edge);
		}
	}

	public synchronized void deleteEdge(Edge edge)
	{
		delete(edge);
	}

	private void delete(Edge edge)
	{
		if (edge != null)
		{
			Map<String, Edge> mapProp = _map.get(edge.getEdgeType());

			EdgeImpl relAct = (EdgeImpl) mapProp.get(edge.toString());

			// A key never stored raises TaskException; a null edge is ignored.
			if (relAct == null)
			{
				throw new TaskException("delete/Attempt to delete undefined realtionship : " + edge);
			}
			else
			{
				relAct.delete();
			}

		}
	}

	private Edge[] getEdgesLocal(OntProperty[] propList, Set<Edge> list)
	{
		// An empty property array means all properties.
		if (propList.length == 0)
		{
			for (OntProperty prop : _map.keySet())
			{
				for (Edge edge : _map.get(prop).values())
				{
					if (edge.isActive())
					{
						list.add(edge);
					}
				}
			}
		}
		else
		{
			for (OntProperty prop : propList)
			{
				for (Edge edge : _map.get(prop).values())
				{
					if (edge.isActive())
					{
						list.add(edge);
					}
				}
			}
		}

		return list.toArray(new Edge[list.size()]);
	}

	private synchronized SortedSet<Edge> getEdgeListLocal()
	{
		SortedSet<Edge> set = new TreeSet<Edge>();

		for (Map<String, Edge> item : _map.values())
		{
			for (Edge edge : item.values())
			{
				if (edge.isActive())
				{
					set.add(edge);
				}
			}
		}

		return set;
	}

	private synchronized SortedSet<Edge> getDependentEdgeListLocal()
	{
		SortedSet<Edge> set = new TreeSet<Edge>();

		for (Map<String, Edge> item : _map.values())
		{
			for (Edge edge : item.values())
			{
				// Edges whose target type is CLUSTER are left out of the dependent list.
				if (edge.isActive() && edge.getTargetType() != OntClass.CLUSTER)
				{
					set.add(edge);
				}
			}
		}

		return set;
	}

	public synchronized SortedSet<Edge> getEdgeList()
	{
		// Returns a new set each call, so changing it does not affect the store.
		return getEdgeListLocal();
	}

	public synchronized SortedSet<Edge> getDependentEdgeList()
	{
		return getDependentEdgeListLocal();
	}
}
