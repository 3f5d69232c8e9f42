/*
 * Finds which modules lie on the paths a walk took and indexes them by table and by component. For
 * each walk, getModuleList copies the traced edges into an in-memory graph and tags everything
 * reachable from its PROCESS vertices over CONTAINS and CALLS edges. It keeps the MODULE vertices
 * that end up tagged. addAccess then adds those module names under the table and under every
 * component of that walk.
 */
package com.midadex.framework.crud;

import com.midadex.framework.constants.CoreConstants;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.utilities.SetUtils;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.edge.VertexTriple;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class ModuleAccess implements CoreConstants {
	private final SortedMap<String, SortedSet<String>> moduleByComponent = new TreeMap<String, SortedSet<String>>();

	private final SortedMap<String, SortedSet<String>> moduleByTable = new TreeMap<String, SortedSet<String>>();

	/**
	 * An empty dependent set records nothing, and getModuleList never runs.
	 */
	public void addAccess(String tableName, Set<String> dependent,
			Map<Vertex, VertexTriple> mapTrace) {
		for (String dep : dependent) {
			if (!moduleByComponent.containsKey(dep)) {
				moduleByComponent.put(dep, new TreeSet<String>());
			}
			if (!moduleByTable.containsKey(tableName)) {
				moduleByTable.put(tableName, new TreeSet<String>());
			}
			// The module list is recomputed for each component, every time from the same trace.
			for (String moduleName : getModuleList(mapTrace)) {
				moduleByComponent.get(dep).add(moduleName);
				moduleByTable.get(tableName).add(moduleName);
			}
		}
	}

	private Set<String> getModuleList(Map<Vertex, VertexTriple> mapTrace) {
		Set<String> result = new HashSet<String>();
		Graph graphLocal = VertexFactory.getInstance().createGraph(
				VertexPersistence.EXTENDED_MEMORY_BASED_VERTEX, "local");
		for (VertexTriple triple : mapTrace.values()) {
			// The start vertex maps to a null triple and is skipped, so only the traced steps are
			// copied into the local graph.
			if (triple != null) {
				graphLocal.findOrCreateTriple(triple);
			}
		}
		for (Vertex vertex : graphLocal.getVertexList(OntClass.PROCESS)) {
			walkAndTagModues(vertex);
		}
		// Only modules tagged by the walk above count; a module in the local graph that no process
		// reaches over CONTAINS or CALLS is left out.
		for (Vertex vertex : graphLocal.getVertexList(OntClass.MODULE)) {
			if (vertex.testProperty(VertexProperty.VISITED, "true")) {
				result.add(vertex.getBaseName());
			}
		}
		return result;
	}

	/**
	 * The VISITED check comes before the recursion, so each vertex is walked at most once and call
	 * cycles end.
	 */
	private void walkAndTagModues(Vertex vertex) {
		if (!vertex.testProperty(VertexProperty.VISITED, "true")) {
			vertex.setProperty(VertexProperty.VISITED, "true");
			for (Edge edge : vertex.getEdgeList(OntProperty.CONTAINS,
					OntProperty.CALLS)) {
				walkAndTagModues(edge.getTargetVertex());
			}
		}
	}

	public SortedSet<String> getModuleNamesFromTable(String tableName) {
		return SetUtils.getNonNullSet(moduleByTable.get(tableName));
	}

	public SortedSet<String> getModuleNamesFromComponent(String componentName) {
		return SetUtils.getNonNullSet(moduleByComponent.get(componentName));
	}

}
