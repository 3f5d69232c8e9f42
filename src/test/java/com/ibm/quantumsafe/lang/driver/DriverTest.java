/*
 * Runs Driver end to end against a temporary root. Each test lays out input files under the demo
 * project, writes a parameter JSON naming the steps to run, and checks the exit code and the files
 * those steps write. The run helper builds that JSON, so every test shares the same project,
 * client and language settings.
 */
package com.ibm.quantumsafe.lang.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverTest {

	@TempDir
	Path root;

	/**
	 * extra is spliced in after the steps entry, so it must start with a comma. steps may name
	 * several steps separated by commas.
	 */
	private int run(String steps, String extra) throws Exception {
		final Path params = root.resolve("params.json");
		Files.writeString(params, "{ \"mapGlobal\": { \"root\": \"" + root + "\", \"project-root\": \"demo\","
				+ " \"client-name\": \"demo\", \"parameter-source-filter\": \"\","
				+ " \"parameter-language-processing-list\": \"dart\", \"parameter-run-single-step\": \"" + steps + "\""
				+ extra + " } }");
		return Driver.run(new String[] { params.toString() });
	}

	private Path write(String relative, String text) throws Exception {
		final Path file = root.resolve(relative);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
		return file;
	}

	@Test
	void dartTokenizeAddsLineNumbersAndPositions() throws Exception {
		// Two files with identical tokens check that every file in the folder is processed, not
		// only the first.
		for (String name : new String[] { "a", "b" }) {
			write("demo/dart/01_tokenize-no-linenumbers/" + name + ".dart-token-xml",
					"<tokens><token text=\"void\"/><token text=\"main\"/><eol/><token text=\"print\"/></tokens>");
		}
		assertEquals(0, run("dart-tokenize", ""));
		for (String name : new String[] { "a", "b" }) {
			final String out = Files.readString(root.resolve("demo/dart/01_tokenize/" + name + ".dart-token-xml"));
			assertTrue(out.contains("<token end-position=\"8\" line-count=\"1\" start-position=\"4\" text=\"main\""), out);
			assertTrue(out.contains("<eol line-count=\"2\""), out);
			assertTrue(out.contains("<token end-position=\"5\" line-count=\"2\" start-position=\"0\" text=\"print\""), out);
		}
	}

	@Test
	void nameCommunitiesWritesTextAndClusters() throws Exception {
		final Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "triangles");
		// Two triangles joined only by the edge c-d, so detection is expected to find exactly two
		// communities.
		final String[][] edges = { { "a", "b" }, { "b", "c" }, { "c", "a" }, { "d", "e" }, { "e", "f" }, { "f", "d" },
				{ "c", "d" } };
		for (String[] edge : edges) {
			graph.findOrCreateVertex(OntClass.MODULE, edge[0]).addEdge(OntProperty.CALLS,
					graph.findOrCreateVertex(OntClass.MODULE, edge[1]));
		}
		final Path rdf = write("demo/dart/10-graph-model/01-local/02-data-dependencies-and-logic/rdf/g.rdf", "");
		try (PrintWriter out = new PrintWriter(rdf.toFile())) {
			graph.toRDF(out);
		}

		assertEquals(0, run("name-communities", ""));

		final String text = Files.readString(root.resolve("demo/dart/03_structure/louvan-parameters/g.txt"));
		// Seven lines, matching the seven edges added above.
		assertEquals(7, text.lines().count(), text);
		final String result = Files.readString(root.resolve("demo/named-communities/rdf/g.rdf"));
		assertTrue(result.contains("Cluster.Community_1") && result.contains("Cluster.Community_2"), result);
		// There must be no third community, so the c-d bridge must not form a cluster of its own.
		assertFalse(result.contains("Community_3"), result);
		assertTrue(new File(root.toFile(), "demo/named-communities/graphml/g.graphml").length() > 0);
	}

	@Test
	void isolateDependenciesPullsTheListedSources() throws Exception {
		write("source/demo/crypto-classes/crypto-relevant.txt", "Alpha\nBeta\n");
		write("source/demo/Alpha.java", "class Alpha {}");
		write("source/demo/Beta.java", "class Beta {}");
		assertEquals(0, run("isolate-dependencies", ""));
		assertEquals("class Beta {}", Files.readString(root.resolve("demo/java/01_preprocess/Beta.java-preprocess")).trim());
		assertTrue(Files.readString(root.resolve("demo/metrics/html/metrics.html")).contains("Missing Modules"));
	}

	@Test
	void verifyAndLogicStepsRewriteTheirTrees() throws Exception {
		write("demo/ast-diff/ast-1/t.java-ast-xml", "<a><b text=\"x\"/></a>");
		write("demo/java/03_structure/01-ast/l.java-ast-xml", "<r><or><and><eq-compare/></and><eq-compare/></or></r>");
		assertEquals(0, run("verify-source-code,generate-logic-paths", ""));
		// The tree from ast-1 must reappear under ast-2, with line-count added to b.
		assertTrue(Files.readString(root.resolve("demo/ast-diff/ast-2/t.java-ast-xml"))
				.contains("<b line-count=\"1\" text=\"x\"/>"));
		// Whitespace is removed before matching, so the layout of the written XML does not matter.
		// The and inside or must now be wrapped in left-parens.
		assertTrue(Files.readString(root.resolve("demo/java/65-business-rules/ast/l.java-ast-xml")).replaceAll("\\s", "")
				.contains("<or><left-parens><and>"));
	}

	@Test
	void deleteProjectRootRemovesTheProjectFolder() throws Exception {
		write("demo/java/x.txt", "x");
		assertEquals(0, run("delete-project-root", ""));
		// The whole demo folder must be gone, not only the file inside it.
		assertFalse(Files.exists(root.resolve("demo")));
	}

	@Test
	void badParametersEndWithNonZeroCode() throws Exception {
		// An unknown step name, an unknown parameter key and a call with no arguments must each
		// give exit code 1.
		assertEquals(1, run("no-such-step", ""));
		assertEquals(1, run("default", ", \"no-such-key\": \"x\""));
		assertEquals(1, Driver.run(new String[0]));
	}
}
