/*
 * Checks that a target declared with ISO-8859-1 is saved in that encoding, with an XML declaration
 * that names it. A one-step workflow is parsed from a file, and its first step's source and target
 * feed the adapter. A document with non-ASCII text is then saved and read back as ISO-8859-1.
 */
package com.midadex.framework.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.ast.ASTDocument;
import com.midadex.framework.workflow.WorkflowReader;
import com.midadex.framework.workflow.WorkflowStep;
import com.midadex.framework.workflow.WorkflowStreamWrapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GrapheneQueuedTargetFileAdapterTest {

	@TempDir
	Path root;

	@Test
	void savedDocumentDeclaresTheEncodingItIsWrittenIn() throws Exception {
		final Path file = root.resolve("latin.xml");
		Files.writeString(file, "<batch-definition id=\"latin\" name=\"latin\" root=\"" + root + "\">"
				+ "<batch class=\"com.midadex.lang.generic.task.Preprocess\">"
				+ "<source root-directory=\"/in\" ext=\"xml\"/><target root-directory=\"/out\" ext=\"xml\" encoding=\"ISO-8859-1\"/></batch>"
				+ "</batch-definition>");
		final WorkflowReader reader = new WorkflowReader();
		reader.parse(file.toFile());
		final WorkflowStep step = reader.getWorkflow().getGroups()[0].getFirstStep();
		final Path source = Files.createDirectories(root.resolve("in")).resolve("a.xml");
		// The source file only needs to exist, because the document saved below is built
		// separately.
		Files.writeString(source, "");
		final GrapheneQueuedTargetFileAdapter adapter = new GrapheneQueuedTargetFileAdapter(
				new WorkflowStreamWrapper(source.toFile(), null, step.getSource(), step.getTarget()));

		// The input bytes are UTF-8, so finding the text when the output is read as ISO-8859-1
		// shows it was re-encoded rather than copied byte for byte.
		adapter.save(new ASTDocument(new ByteArrayInputStream("<r text=\"Grüße\"/>".getBytes(StandardCharsets.UTF_8))));

		final String saved = new String(adapter.getTargetStream().readAllBytes(), StandardCharsets.ISO_8859_1);
		// The first line must equal the declaration exactly, standalone attribute included.
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"no\"?>", saved.lines().findFirst().get());
		assertTrue(saved.contains("Grüße"));
	}
}
