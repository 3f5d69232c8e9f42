package com.midadex.framework.data;

import com.google.gson.annotations.Expose;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.log.CoreLogger;
import com.midadex.framework.vertex.Edge;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * DataLayout is where we calculate the byte start position for each data
 * element.
 * 
 * @see #walkAndSeal(Vertex)
 *
 */

public class DataLayout {
	private final Graph graph;

	/**
	 * Keyed by name, and vertices look their element up by base name. A second element with the
	 * same name replaces the first.
	 */
	@Expose
	private final SortedMap<String, DataElement> dataElementList = new TreeMap<>();

	private boolean sealed = false;

	public DataLayout(Graph graph) {
		this.graph = graph;
	}

	public void addDataElement(DataElement de) {
		dataElementList.put(de.getName(), de);
	}

	public Graph getGraph() {
		return graph;
	}

	public SortedMap<String, DataElement> getDataElementList() {
		return dataElementList;
	}

	/**
	 * Seal the graph by calculating the offsets. This is performed by starting with
	 * vertexes that have no container and then walking down from those nodes
	 * into children and then siblings.
	 *
	 */

	public void seal() {
		// Roots are compound types with no CONTAINED_BY edge.
		for (Vertex v : graph.getVertexList(OntClass.COMPOUNDTYPE)) {
			if (!v.hasEdge(OntProperty.CONTAINED_BY)) {
				walkAndSeal(v);
			}
		}
		sealed = true;
	}

	/**
	 * We first walk vertically and then walk horizontally.
	 * 
	 * @param v - the vertex to be processed / walked.
	 * 
	 */
	private void walkAndSeal(Vertex v) {
		/**
		 * Walk Vertical
		 */
		for (Edge eVertical : v.getEdges(OntProperty.CONTAINS, OntClass.COMPOUNDTYPE)) {
			// Only the first member of each contained sequence is recursed into. Its followers are
			// positioned by the horizontal walk below.
			Vertex targetVertex = eVertical.getTargetVertex();
			if (!targetVertex.hasEdge(OntProperty.PREVIOUS_IN_SEQUENCE)) {
				walkAndSeal(targetVertex);
			}
		}
		/*
		 * We do not want to modify the first element in the walk which will be sealed
		 * from above prior.
		 */
		DataElement dePrevElement = getDataElement(v);

		/**
		 * Walk Horizontal
		 */
		for (Edge eHorizontal : v.getEdges(OntProperty.NEXT_IN_SEQUENCE, OntClass.COMPOUNDTYPE)) {
			DataElement de = getDataElement(eHorizontal.getTargetVertex());
			if (de != null) {
				// Each element starts where the previous one ends. Example: previous start 10 with
				// byte length 4 gives a start of 14.
				de.setStartPosition(dePrevElement.getStartPosition() + dePrevElement.getByteLength());
				walkAndSeal(eHorizontal.getTargetVertex());
			} else {
				CoreLogger.warning("Data Element Expected : " + v.getBaseName());
			}
			dePrevElement = de;
		}
	}

	public DataElement getDataElement(Vertex v) {
		String baseName = v.getBaseName();
		return dataElementList.get(baseName);
	}

	public boolean isSealed() {
		return sealed;
	}

}
