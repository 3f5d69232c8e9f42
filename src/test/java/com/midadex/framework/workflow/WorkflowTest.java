/*
 * Checks that calling buildGroups again on a workflow of two steps, where the first writes /mid
 * and the second reads it, still leaves exactly one group holding both steps.
 */
package com.midadex.framework.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkflowTest {

	@TempDir
	Path root;

	@Test
	void buildGroupsAgainKeepsOneGroupPerChain() throws Exception {
		final Path file = root.resolve("chain.xml");
		Files.writeString(file, "<batch-definition id=\"chain\" name=\"chain\" root=\"" + root + "\">"
				+ "<batch class=\"com.midadex.lang.generic.task.Preprocess\">"
				+ "<source root-directory=\"/in\" ext=\"txt\"/><target root-directory=\"/mid\" ext=\"txt\"/></batch>"
				+ "<batch class=\"com.midadex.lang.generic.task.Preprocess\">"
				+ "<source root-directory=\"/mid\" ext=\"txt\"/><target root-directory=\"/out\" ext=\"txt\"/></batch>"
				+ "</batch-definition>");
		final WorkflowReader reader = new WorkflowReader();
		reader.parse(file.toFile());
		final Workflow workflow = reader.getWorkflow();

		// The reader's parse has already grouped the steps, so this call must not add a second
		// group.
		workflow.buildGroups();

		assertEquals(1, workflow.getGroups().length);
		assertEquals(2, workflow.getGroups()[0].getSteps().length);
	}
}
