/*
 * Runs one workflow step through WorkflowRunner directly and then runs the static finale pass.
 * SummaryTask copies files through Preprocess, opens a summary writer in its step's target during
 * execute, and uses that same writer again in finale. The test checks that the copies and the
 * finale's text all land in the step's /out folder.
 */
package com.midadex.framework.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.framework.TaskStatus;
import com.midadex.framework.adapter.IEnvironment;
import com.midadex.framework.core.IAdapterInput;
import com.midadex.framework.core.IAdapterOutput;
import com.midadex.framework.core.IFrameworkWithFinale;
import com.midadex.lang.generic.task.Preprocess;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkflowRunnerTest {

	@TempDir
	Path root;

	/**
	 * Copies each file and writes a summary line that its finale completes.
	 */
	public static class SummaryTask extends Preprocess implements IFrameworkWithFinale {

		/**
		 * This field is set in execute and used in finale, so finale depends on execute having run
		 * first.
		 */
		private PrintWriter _summary;

		@Override
		public TaskStatus execute(IAdapterInput source, IAdapterOutput target, IEnvironment parm) {
			try {
				// The writer is opened through the target, so the file lands in the target folder
				// /out.
				_summary = target.getPrintWriter("summary.txt");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// "files" is written before the copy, and the finale later adds " done" to the same
			// writer.
			_summary.print("files");
			return super.execute(source, target, parm);
		}

		@Override
		public void finale(IAdapterInput source, IAdapterOutput target, IEnvironment parm) {
			_summary.print(" done");
		}
	}

	@Test
	void finaleWritesToTheTargetOfItsStepAndEveryFileIsWritten() throws Exception {
		Files.writeString(Files.createDirectories(root.resolve("in")).resolve("a.txt"), "alpha");
		Files.writeString(root.resolve("in/b.txt"), "beta");
		final Path file = root.resolve("summary.xml");
		Files.writeString(file, "<batch-definition id=\"summary\" name=\"summary\" root=\"" + root + "\">"
				+ "<batch class=\"" + SummaryTask.class.getName() + "\" thread-model=\"single\">"
				+ "<source root-directory=\"/in\" ext=\"txt\"/><target root-directory=\"/out\" ext=\"txt\"/></batch>"
				+ "</batch-definition>");
		final WorkflowReader reader = new WorkflowReader();
		reader.parse(file.toFile());
		// The reader has already split the workflow into groups, and this single step is group 0.
		final WorkflowGroup group = reader.getWorkflow().getGroups()[0];
		// 0 to Integer.MAX_VALUE takes every file from the source list.
		group.buildFileList(0, Integer.MAX_VALUE);

		// The listener does nothing, and "summary-0" is the runner's id. The run happens on this
		// thread because run is called directly.
		new WorkflowRunner(runner -> { }, group, "summary-0").run();
		// The finale is a separate static pass, so it is called after the step has run.
		WorkflowRunner.runFinale();

		assertEquals("alpha", Files.readString(root.resolve("out/a.txt")));
		assertEquals("beta", Files.readString(root.resolve("out/b.txt")));
		// The exact text "files done" shows that execute's text and the finale's text share one
		// file.
		assertEquals("files done", Files.readString(root.resolve("out/summary.txt")));
	}
}
