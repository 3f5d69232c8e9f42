package com.midadex.framework.dot.utilities;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GraphvizRunnerTest
{
	@Test
	public void mutableGraphRendersToSvg(@TempDir final Path dir) throws Exception
	{
		Graph graph = VertexFactory.getInstance().createGraph(VertexPersistence.MEMORY_BASED_VERTEX, "dot-svg");
		graph.findOrCreateVertex(OntClass.MODULE, "ALPHA").addEdge(OntProperty.CALLS, graph.findOrCreateVertex(OntClass.MODULE, "BETA"));
		String dot = GraphVizUtils.getMutableGraphViz(graph, "G").toString();
		assertTrue(dot.contains("\"ALPHA\" -> \"BETA\""), dot);

		File file = dir.resolve("g.svg").toFile();
		GraphvizRunner runner = new GraphvizRunner(file, OutputFormatType.SVG, GraphvizLayoutManager.DOT);
		runner.create(dot);
		String svg = Files.readString(file.toPath());
		assertTrue(svg.contains("<svg") && svg.contains(">ALPHA</text>") && svg.contains(">BETA</text>"), svg);
		assertTrue(runner.getSvgWidth() > 0 && runner.getSvgHeight() > runner.getSvgWidth());
	}

	@Test
	public void jpgBytesStayIntactFromPathWithSpace(@TempDir final Path dir) throws Exception
	{
		Path bin = Files.createDirectories(dir.resolve("graphviz bin"));
		String neato = GraphvizLayoutManager.getPath(GraphvizLayoutManager.NEATO);
		Files.createSymbolicLink(bin.resolve("neato"), Path.of("/usr/bin/neato"));
		GraphvizLayoutManager.setPath(GraphvizLayoutManager.NEATO, bin.resolve("neato").toString());
		try
		{
			File file = dir.resolve("g.jpg").toFile();
			new GraphvizRunner(file, OutputFormatType.JPG, GraphvizLayoutManager.NEATO).create("digraph G { a -> b }");
			byte[] jpg = Files.readAllBytes(file.toPath());
			assertTrue(jpg.length > 100);
			assertEquals((byte) 0xFF, jpg[0]);
			assertEquals((byte) 0xD8, jpg[1]);
			assertEquals((byte) 0xD9, jpg[jpg.length - 1]);
		}
		finally
		{
			GraphvizLayoutManager.setPath(GraphvizLayoutManager.NEATO, neato);
		}
	}
}
