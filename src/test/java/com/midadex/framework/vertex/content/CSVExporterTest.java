/*
 * Builds a three-level usage chain, an assembly source that uses an assembly that uses a module.
 * It then checks the single CSV row that CSVExporter.expot writes for the module at the bottom.
 */
package com.midadex.framework.vertex.content;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.Vertex;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class CSVExporterTest {

	@Test
	void leafRowListsTheAssembliesAboveItFarthestFirst() throws Exception {
		Graph graph = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "csv-test");
		Vertex leaf = graph.findOrCreateVertex(OntClass.MODULE, "pkg.Leaf");
		Vertex menu = graph.findOrCreateVertex(OntClass.ASSEMBLY, "app.Menu");
		Vertex source = graph.findOrCreateVertex(OntClass.ASSEMBLYSOURCE, "app.Source");
		menu.addEdge(OntProperty.USES, leaf);
		source.addEdge(OntProperty.USES, menu);
		// The designation set here shows up in the row in place of the source's own name.
		source.setProperty(VertexProperty.DESIGNATION, "Main Menu");
		StringWriter out = new StringWriter();
		new CSVExporter(graph, new PrintWriter(out, true)).expot();
		// The one row holds the leaf's package and simple name split at the dot, then the farthest
		// assembly by its designation, then the nearer one by its simple name.
		assertEquals("pkg,Leaf,Main Menu,Menu", out.toString().trim());
	}
}
