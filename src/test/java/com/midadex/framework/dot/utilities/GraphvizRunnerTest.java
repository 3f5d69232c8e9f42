/*
 * Runs the Graphviz layout programs through GraphvizRunner against real output. A graph turned
 * into DOT text by GraphVizUtils is rendered to SVG, and a JPG is written through a program path
 * that contains a space. A large volume of stderr warnings must not stall a run, and output sent
 * to an in-memory writer must survive the runner's timer task. The JPG test links /usr/bin/neato,
 * so neato must exist at that path.
 */
package com.midadex.framework.dot.utilities;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.framework.adapter.ByteArrayPrintWriter;
import com.midadex.framework.constants.OntClass;
import com.midadex.framework.constants.OntProperty;
import com.midadex.framework.vertex.Graph;
import com.midadex.framework.vertex.factory.VertexFactory;
import com.midadex.framework.vertex.factory.VertexPersistence;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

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
		// Node names are quoted in the DOT text, and the CALLS edge becomes a directed arrow.
		assertTrue(dot.contains("\"ALPHA\" -> \"BETA\""), dot);

		File file = dir.resolve("g.svg").toFile();
		GraphvizRunner runner = new GraphvizRunner(file, OutputFormatType.SVG, GraphvizLayoutManager.DOT);
		runner.create(dot);
		String svg = Files.readString(file.toPath());
		assertTrue(svg.contains("<svg") && svg.contains(">ALPHA</text>") && svg.contains(">BETA</text>"), svg);
		// The runner reads width and height back from the SVG. With dot's default top-to-bottom
		// layout, two nodes stacked on top of each other make the picture taller than it is wide.
		assertTrue(runner.getSvgWidth() > 0 && runner.getSvgHeight() > runner.getSvgWidth());
	}

	@Test
	public void jpgBytesStayIntactFromPathWithSpace(@TempDir final Path dir) throws Exception
	{
		Path bin = Files.createDirectories(dir.resolve("graphviz bin"));
		// The current neato path is saved first so the finally block can restore it. setPath
		// changes static state that other tests also read.
		String neato = GraphvizLayoutManager.getPath(GraphvizLayoutManager.NEATO);
		// A symbolic link inside a directory whose name contains a space gives a program path that
		// has to reach the process as a single argument.
		Files.createSymbolicLink(bin.resolve("neato"), Path.of("/usr/bin/neato"));
		GraphvizLayoutManager.setPath(GraphvizLayoutManager.NEATO, bin.resolve("neato").toString());
		try
		{
			File file = dir.resolve("g.jpg").toFile();
			new GraphvizRunner(file, OutputFormatType.JPG, GraphvizLayoutManager.NEATO).create("digraph G { a -> b }");
			byte[] jpg = Files.readAllBytes(file.toPath());
			assertTrue(jpg.length > 100);
			// A JPEG begins with FF D8 and ends with the D9 of its end marker. Checking these
			// bytes shows the binary output was not altered on the way to the file.
			assertEquals((byte) 0xFF, jpg[0]);
			assertEquals((byte) 0xD8, jpg[1]);
			assertEquals((byte) 0xD9, jpg[jpg.length - 1]);
		}
		finally
		{
			GraphvizLayoutManager.setPath(GraphvizLayoutManager.NEATO, neato);
		}
	}

	@Test
	public void manyWarningsDoNotBlockDot(@TempDir final Path dir) throws Exception
	{
		// over 64 KB of "not a known color" warnings on stderr while stdout is read
		StringBuilder dot = new StringBuilder("digraph G {\n");
		// Each of the 2000 nodes names an unknown colour, so dot writes one warning per node. The
		// run completes only if stderr is drained while stdout is being read.
		for (int i = 0; i < 2000; i++)
			dot.append("n").append(i).append(" [color=nocolor").append(i).append("];\n");
		File file = dir.resolve("w.svg").toFile();
		GraphvizRunner runner = new GraphvizRunner(file, OutputFormatType.SVG, GraphvizLayoutManager.DOT);
		// The preemptive 60-second limit turns a stalled run into a test failure instead of a
		// hang.
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> runner.create(dot.append("}").toString()));
		// Finding the last node's label in the SVG shows that the whole output arrived.
		assertTrue(Files.readString(file.toPath()).contains(">n1999</text>"));
	}

	@Test
	public void timerAfterCreateLeavesOutput() throws Exception
	{
		ByteArrayPrintWriter writer = new ByteArrayPrintWriter(null, "UTF-8");
		// The two-argument constructor sends the rendered SVG to the writer instead of a file.
		GraphvizRunner runner = new GraphvizRunner(writer, GraphvizLayoutManager.DOT);
		runner.create("digraph G { a -> b }");
		// Running the timer task by hand after create has finished must not remove the written
		// output or mark the run as cancelled.
		runner.getTimerTask().run();
		String svg = new String(writer.getOutputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(svg.contains(">a</text>") && svg.contains(">b</text>"), svg);
		assertFalse(runner.isCancelled());
	}
}
