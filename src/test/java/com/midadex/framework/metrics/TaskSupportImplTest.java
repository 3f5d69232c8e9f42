/*
 * Tests named supplemental writers and singleton graphs in TaskSupportImpl, using a
 * ConfigContainer filled in code with no file behind it.
 */
package com.midadex.framework.metrics;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.enumeration.OutputLevel;
import com.midadex.framework.standalone.ConfigContainer;
import com.midadex.framework.standalone.ParameterSettings;
import com.midadex.framework.vertex.Graph;

import java.io.PrintWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskSupportImplTest {

	@Test
	void reopeningANamedWriterWithoutWildcardClosesTheOpenOne(@TempDir final Path root) throws Exception {
		ConfigContainer cc = new ConfigContainer(null);
		// Output files are placed under this temporary root.
		cc.setProperty("root", root.toString());
		// Every parameter lookup returns out.txt at level 0, a plain file name with no wildcard in
		// it.
		TaskSupportImpl support = new TaskSupportImpl(null, null, cc) {
			@Override
			public ParameterSettings getParameterSettings(final String name) {
				return new ParameterSettings("out.txt", OutputLevel.LEVEL_0);
			}
		};
		PrintWriter first = support.getNamedSupplementalPrintWriter("target-out", "a");
		first.print("one");
		// Requesting the same name and raw name again must close the first writer before the
		// second is handed out.
		PrintWriter second = support.getNamedSupplementalPrintWriter("target-out", "a");
		first.print("x");
		// PrintWriter reports a write to its closed stream through checkError, so a result of true
		// shows the first writer was closed.
		assertTrue(first.checkError(), "the first writer is still open");
		support.flushAndClose(second);
	}

	@Test
	void singletonGraphWithEmptyNameIsKeptUnderItsId() {
		ConfigContainer cc = new ConfigContainer(null);
		// The config maps this graph name to an empty value.
		cc.setProperty("graph-empty-name", "");
		TaskSupportImpl support = new TaskSupportImpl(null, null, cc);
		Graph graph = support.getSingletonGraph("graph-empty-name");
		assertNotNull(graph);
		// A second request returns the very same object, so the graph is kept even though its
		// configured name is empty.
		assertSame(graph, support.getSingletonGraph("graph-empty-name"));
	}
}
