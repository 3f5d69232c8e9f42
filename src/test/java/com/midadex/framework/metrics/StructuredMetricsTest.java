/*
 * Checks that StructuredMetrics reads a module vertex's instruction count from its INSTRUCTIONS
 * property.
 */
package com.midadex.framework.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import org.junit.jupiter.api.Test;

class StructuredMetricsTest {

	@Test
	void instructionCountComesFromTheInstructionsProperty() {
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "structured-metrics");
		Vertex v = graph.findOrCreateVertex(OntClass.MODULE, "MAIN");
		v.setProperty(VertexProperty.INSTRUCTIONS, 12);
		// INSTRUCTION_STATE holds a different value, 3, so a count read from it would fail the
		// check for 12.
		v.setProperty(VertexProperty.INSTRUCTION_STATE, 3);
		assertEquals(Integer.valueOf(12), new StructuredMetrics(v).getInstructionCount());
	}
}
