/*
 * Runs WorkflowLauncher over a folder of three workflow files and checks every output it writes.
 * The copy flow copies text files, the crud flow reads a memory graph shared under the id
 * "crud-graph" and writes histogram and CRUD reports, and the cases flow runs one step per case
 * directory by substituting {$dir}. All three flows run in one launch, and the second test checks
 * that a step naming an unknown class fails validation.
 */
package com.midadex.framework.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.constants.VertexProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.exception.FatalTaskException;
import com.midadex.framework.vertex.factory.GraphContainer;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;
import com.midadex.framework.vertex.persistence.rdf.VertexLoader;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkflowLauncherTest {

	@TempDir
	Path root;

	/**
	 * Each definition's root is the temp folder, so step paths such as "/in" resolve under it, as
	 * the checks on out/a.txt below show.
	 */
	private void workflow(String name, String steps) throws Exception {
		Files.writeString(Files.createDirectories(root.resolve("flows")).resolve(name + ".xml"),
				"<batch-definition id=\"" + name + "\" name=\"" + name + "\" root=\"" + root + "\">" + steps
						+ "</batch-definition>");
	}

	/**
	 * WorkflowManager reads the workflow folder once per process, so one run covers both jobs.
	 */
	@Test
	void launcherRunsPreprocessAndCrudWorkflows() throws Exception {
		Files.createDirectories(root.resolve("in"));
		Files.writeString(root.resolve("in/a.txt"), "alpha");
		Files.writeString(root.resolve("in/b.txt"), "beta");
		// Preprocess copies every .txt from /in to /out with the same names.
		workflow("copy", "<batch class=\"com.midadex.lang.generic.task.Preprocess\">"
				+ "<source root-directory=\"/in\" ext=\"txt\"/><target root-directory=\"/out\" ext=\"txt\"/></batch>");

		final Graph built = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, "built");
		// Builds P1 calls M1 creates T1, and P2 calls M2 creates T2. This gives the CRUD reports
		// two tables and two processes, each tied to exactly one module.
		for (final String n : new String[] { "1", "2" }) {
			final var module = built.findOrCreateVertex(OntClass.MODULE, "M" + n);
			built.findOrCreateVertex(OntClass.PROCESS, "P" + n).addEdge(OntProperty.CALLS, module);
			module.addEdge(OntProperty.CREATE, built.findOrCreateVertex(OntClass.COMPOUNDTYPE, "T" + n));
		}
		final StringWriter rdf = new StringWriter();
		built.toRDF(rdf);
		// The CRUD steps read the graph that the calling program shares under the vertex-field id.
		final Graph graph = GraphContainer.getInstance().findOrCreateMemoryGraph("crud-graph");
		// The graph is serialised to RDF and loaded into the container's memory graph, which is
		// the one the CRUD steps look up through the vertex-field parameter.
		new VertexLoader(graph).loadContent(new ByteArrayInputStream(rdf.toString().getBytes(StandardCharsets.UTF_8)));
		final String parameter = "<parameter name=\"vertex-field\" value=\"crud-graph\"/>";
		workflow("crud", "<batch class=\"com.midadex.framework.vertex.util.GenerateHistogramCRUD\" run-once=\"true\">"
				+ "<target root-directory=\"/report\" file=\"histogram\" ext=\"html\"/>" + parameter + "</batch>"
				+ "<batch class=\"com.midadex.framework.crud.CapibilitiesCRUD\" run-once=\"true\">"
				+ "<target root-directory=\"/report\" file=\"crud\" ext=\"html\"/>" + parameter + "</batch>");

		// Two cases load a program's logic graph from the same relative path p.rdf.
		for (final String c : new String[] { "a", "b" }) {
			// Each case graph marks its logic JSON with its own value, case-a or case-b, so each
			// output shows which input it came from.
			final Graph logic = VertexFactory.getInstance().createNewGraph(VertexPersistence.MEMORY_BASED_VERTEX, c);
			final var test = logic.findOrCreateVertex(OntClass.COMPUTATIONALLOGIC, "IF-" + c);
			test.addPropertyAsJson(VertexProperty.LOGIC, "{\"logicType\":\"ROOT\",\"children\":[{\"logicType\":\"AND\",\"value\":\"case-" + c + "\"}]}");
			logic.findOrCreateVertex(OntClass.TRANSFERTARGET, "entry").addEdge(OntProperty.CALLS, test);
			final StringWriter out = new StringWriter();
			logic.toRDF(out);
			Files.writeString(Files.createDirectories(root.resolve("cases/" + c)).resolve("p.rdf"), out.toString());
		}
		// The cases element lists the dir values, and {$dir} in the source and target paths is
		// replaced for each one. Both cases read p.rdf and write p.json under their own folders.
		workflow("cases", "<cases><case dir=\"a\"/><case dir=\"b\"/></cases>"
				+ "<batch class=\"com.midadex.framework.graphml.ExtractTestLogic\" thread-model=\"single\">"
				+ "<source root-directory=\"/cases/{$dir}\" ext=\"rdf\"/><target root-directory=\"/logic/{$dir}\" ext=\"json\"/></batch>");

		// A return value of 0 means every workflow finished.
		assertEquals(0, WorkflowLauncher.run(new String[] { root.resolve("flows").toString() }));

		assertEquals("alpha", Files.readString(root.resolve("out/a.txt")));
		assertEquals("beta", Files.readString(root.resolve("out/b.txt")));
		final String histogram = Files.readString(root.resolve("report/histogram.html"));
		for (final String c : new String[] { "a", "b" }) {
			final String logic = Files.readString(root.resolve("logic/" + c + "/p.json"));
			// Each output must contain its own marker and not the other case's, so the inputs were
			// not mixed between cases.
			assertTrue(logic.contains("case-" + c) && !logic.contains(c.equals("a") ? "case-b" : "case-a"), logic);
		}
		// The Create table has one row, occurrence 1 with frequency 2, which matches T1 and T2
		// each being created by a single module.
		assertTrue(histogram.replace("\n", "").contains("<h1>Create</h1><table border=\"1\"><th>Occurance</th>"
				+ "<th>Frequency</th><tr><td>1</td><td>2</td></tr>"), histogram);
		// The CRUD step writes two files, Table-based-crud.html and Competency-based-crud.html,
		// and neither uses the "crud" name from its target.
		final String table = Files.readString(root.resolve("report/Table-based-crud.html"));
		final String competency = Files.readString(root.resolve("report/Competency-based-crud.html"));
		assertTrue(table.contains("</table>") && competency.contains("</table>"), table + competency);
		for (final String n : new String[] { "1", "2" }) {
			final String other = n.equals("1") ? "M2" : "M1";
			// In the table view the row for T1 lists M1, and in the competency view the row for P1
			// lists M1; neither may mention the other module.
			for (final String row : new String[] { StringUtils.substringBetween(table, "<tr><td>T" + n + "</td>", "</tr>"),
					StringUtils.substringBetween(competency, "<tr><td>P" + n + "</td>", "</tr>") }) {
				assertTrue(row.contains("M" + n + "<br />") && !row.contains(other), row);
			}
		}
	}

	@Test
	void unknownStepClassEndsWithMessage() throws Exception {
		workflow("bad", "<batch class=\"com.example.NoSuchStep\" run-once=\"true\"/>");
		final WorkflowReader reader = new WorkflowReader();
		reader.parse(root.resolve("flows/bad.xml").toFile());
		// The missing class is found when the workflow is cleaned and validated, before anything
		// runs.
		final FatalTaskException e = assertThrows(FatalTaskException.class, reader.getWorkflow()::cleanAndValidateWorkflow);
		assertTrue(e.getMessage().contains("Unable to find class"), e.getMessage());
	}
}
