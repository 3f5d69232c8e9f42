/*
 * Checks that ASTStructure, after captureComments and then moveCommentsToBoundryPosition, links
 * comments to the statement they belong to. Each comment gets a location attribute holding the
 * statement id, and the statement gets a comment attribute listing the comment ids separated by
 * spaces. The helper wraps the given body in result and body elements and runs the two steps in
 * that order.
 */
package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ASTStructureTest {

	private static ASTDocument moveComments(final String body) {
		ASTDocument doc = new ASTDocument(new ByteArrayInputStream(("<result><body>" + body + "</body></result>").getBytes(StandardCharsets.UTF_8)));
		ASTStructure structure = new ASTStructure(doc);
		structure.captureComments(new String[] { "comment" });
		structure.moveCommentsToBoundryPosition();
		return doc;
	}

	@Test
	void nestedCommentMovesToItsBlock() {
		ASTDocument doc = moveComments("<statement id='s'><comment id='k' text='x'/><call id='e1'/></statement>");
		// A comment nested as the first child of statement s is bound to s in both directions.
		assertEquals("s", doc.findElementById("k").getAttribute("location"));
		assertEquals("k", doc.findElementById("s").getAttribute("comment"));
	}

	@Test
	void commentAtItsBlockBoundaryKeepsItsList() {
		ASTDocument doc = moveComments("<comment id='c1' text='x'/><statement id='s'><comment id='k' text='y'/><call id='e1'/></statement>");
		// Both the comment just before s and the one inside it attach to s, listed in document
		// order: c1 then k.
		assertEquals("c1 k", doc.findElementById("s").getAttribute("comment"));
		assertEquals("s", doc.findElementById("c1").getAttribute("location"));
		assertEquals("s", doc.findElementById("k").getAttribute("location"));
	}
}
