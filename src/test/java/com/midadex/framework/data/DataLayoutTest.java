/*
 * Checks that DataLayout.seal sets each member's start position by following the NEXT_IN_SEQUENCE
 * chain among the vertices a record CONTAINS. The graph holds containment and order, the layout
 * gets one DataElement per vertex name, and seal has to run before any start position is read.
 */
package com.midadex.framework.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import org.junit.jupiter.api.Test;

public class DataLayoutTest {

	@Test
	void sealPlacesEveryMemberOfASequenceAfterItsPredecessor() {
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "layout");
		Vertex rec = graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "REC");
		Vertex a = graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "A");
		Vertex b = graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "B");
		Vertex c = graph.findOrCreateVertex(OntClass.COMPOUNDTYPE, "C");
		rec.addEdge(OntProperty.CONTAINS, a);
		rec.addEdge(OntProperty.CONTAINS, b);
		rec.addEdge(OntProperty.CONTAINS, c);
		a.addEdge(OntProperty.NEXT_IN_SEQUENCE, b);
		b.addEdge(OntProperty.NEXT_IN_SEQUENCE, c);

		DataLayout layout = new DataLayout(graph);
		// REC contains A, B and C, which get field lengths of 4, 2 to 3, and 3.
		layout.addDataElement(new DataElement("REC", new FieldLength(9, 9), 1));
		layout.addDataElement(new DataElement("A", new FieldLength(4, 4), 5));
		layout.addDataElement(new DataElement("B", new FieldLength(2, 3), 5));
		layout.addDataElement(new DataElement("C", new FieldLength(3, 3), 5));
		layout.seal();

		// A has no predecessor, so it starts at 0. B follows A's 4 bytes and starts at 4. C starts
		// at 6, which is 4 plus B's first length value of 2, not its 3.
		assertEquals(0, layout.getDataElementList().get("A").getStartPosition());
		assertEquals(4, layout.getDataElementList().get("B").getStartPosition());
		assertEquals(6, layout.getDataElementList().get("C").getStartPosition());
	}
}
