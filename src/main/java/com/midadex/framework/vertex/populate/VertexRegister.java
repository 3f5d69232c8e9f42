/*
 * Indexes the vertices made from syntax tree elements in both directions and by each element's
 * line-count attribute. register fills the indexes and the other methods only read them.
 */
package com.midadex.framework.vertex.populate;

import com.midadex.framework.ast.ASTElement;
import com.midadex.framework.ast.ASTList;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.metrics.ITaskSupport;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.exception.TaskException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VertexRegister {

	private final Graph graph;
	private final ITaskSupport support;

	public VertexRegister(Graph graph) {
		super();
		this.graph = graph;
		this.support = graph.getSupport();
	}

	/**
	 * These two indexes are kept in step by register. Their sets drop repeated pairs, but the
	 * per-line lists get one entry per call.
	 */
	final Map<ASTElement, Set<Vertex>> mapVertex = new HashMap<ASTElement, Set<Vertex>>();
	final Map<Vertex, Set<ASTElement>> mapElement = new HashMap<Vertex, Set<ASTElement>>();
	final Map<String, List<Vertex>> mapLine = new HashMap<String, List<Vertex>>();

	public void register(ASTElement elem, Vertex v) {
		// Only vertices owned by this register's graph are accepted. Any other vertex throws
		// TaskException before any index changes.
		if (v.getOwnerGraph() != graph) {
			throw new TaskException("Vertex has Different Owner");
		}
		if (!mapVertex.containsKey(elem)) {
			mapVertex.put(elem, new HashSet<Vertex>());
		}
		if (!mapElement.containsKey(v)) {
			mapElement.put(v, new HashSet<ASTElement>());
		}
		if (elem.hasAttribute("line-count")) {
			String line = elem.getAttribute("line-count");
			if (!mapLine.containsKey(line)) {
				mapLine.put(line, new ArrayList<Vertex>());
			}
			mapLine.get(line).add(v);
		}

		mapVertex.get(elem).add(v);
		mapElement.get(v).add(elem);
	}

	/**
	 * Walks the element and its ancestors in the order getAncestorsOrSelf gives them, and returns
	 * a vertex of the first registered one, or null if none is registered. If that element has
	 * several vertices, an error is reported and the one picked by set iteration is still
	 * returned.
	 */
	public Vertex findFirstVertexAncestorOrSelf(ASTElement elem) {
		// Test if the anchor element or its ancestors produces a Vertex
		for (ASTElement e : elem.getAncestorsOrSelf()) {
			if (mapVertex.containsKey(e)) {
				Set<Vertex> s = mapVertex.get(e);
				if (s.size() != 1) {
					support.showError("Element defines multiple Vertecies", elem.getElementLocator());
				}
				return s.iterator().next();
			}
		}
		return null;
	}

	public ASTList getElementList(OntClass occ) {
		ASTList result = new ASTList();
		for (Vertex v : mapElement.keySet()) {
			if (v.getType() == occ)
				result.addAll(mapElement.get(v));
		}
		return result;
	}
	
	public boolean hasElement(ASTElement elem) {
		return mapVertex.containsKey(elem);
	}

	/**
	 * Returns a new set of the element's vertices whose type is in occSet. An unregistered element
	 * gives an empty set.
	 */
	public Set<Vertex> getVertexSet(ASTElement elem, Set<OntClass> occSet) {

		Set<Vertex> result = new HashSet<Vertex>();

		Set<Vertex> set = mapVertex.get(elem);
		
		if (set != null) {
			for (Vertex v : set) {
				for (OntClass occ : occSet) {
					if (v.getType() == occ)
						result.add(v);
				}
			}
		}
		return result;

	}

	/**
	 * Returns the stored list itself, or null for a line that was never registered.
	 */
	public List<Vertex> getVertiesOnLine(String line) {
		return (mapLine.get(line));
	}
}
