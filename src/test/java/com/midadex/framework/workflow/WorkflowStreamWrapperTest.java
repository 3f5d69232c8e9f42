/*
 * Checks the target name WorkflowStreamWrapper builds for a zipped source when an upper-case name
 * is asked for: the source a.xml.zip, with a json target, must give A.json.
 */
package com.midadex.framework.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkflowStreamWrapperTest {

	@TempDir
	Path root;

	@Test
	void upperCaseTargetOfLowerCaseZipDropsZipSuffix() throws Exception {
		final Path file = root.resolve("zip.xml");
		Files.writeString(file, "<batch-definition id=\"zip\" name=\"zip\" root=\"" + root + "\">"
				+ "<batch class=\"com.midadex.lang.generic.task.Preprocess\">"
				+ "<source root-directory=\"/in\" ext=\"xml\"/><target root-directory=\"/out\" ext=\"json\"/></batch>"
				+ "</batch-definition>");
		final WorkflowReader reader = new WorkflowReader();
		reader.parse(file.toFile());
		final WorkflowStep step = reader.getWorkflow().getGroups()[0].getFirstStep();
		// The file can be empty because only its name is used to build the target name.
		final Path source = Files.createDirectories(root.resolve("in")).resolve("a.xml.zip");
		Files.writeString(source, "");

		final WorkflowStreamWrapper wrapper = new WorkflowStreamWrapper(source.toFile(), null, step.getSource(), step.getTarget());

		// With true, the base name goes to upper case, and both ".xml" and ".zip" are replaced by
		// the target's "json".
		assertEquals("A.json", wrapper.getTargetFile(true).getName());
	}
}
