package com.midadex.framework.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ASTStructureTest {

	@Test
	void nestedCommentMovesToItsBlock() {
		ASTDocument doc = new ASTDocument(new ByteArrayInputStream(("<result><body><statement id='s'><comment id='k' text='x'/>"
				+ "<call id='e1'/></statement></body></result>").getBytes(StandardCharsets.UTF_8)));
		ASTStructure structure = new ASTStructure(doc);
		structure.captureComments(new String[] { "comment" });
		structure.moveCommentsToBoundryPosition();
		assertEquals("s", doc.findElementById("k").getAttribute("location"));
		assertEquals("k", doc.findElementById("s").getAttribute("comment"));
	}

	@Test
	void commentAtItsBlockBoundaryKeepsItsList() {
		ASTDocument doc = new ASTDocument(new ByteArrayInputStream(("<result><body><comment id='c1' text='x'/><statement id='s'>"
				+ "<comment id='k' text='y'/><call id='e1'/></statement></body></result>").getBytes(StandardCharsets.UTF_8)));
		ASTStructure structure = new ASTStructure(doc);
		structure.captureComments(new String[] { "comment" });
		structure.moveCommentsToBoundryPosition();
		assertEquals("c1 k", doc.findElementById("s").getAttribute("comment"));
		assertEquals("s", doc.findElementById("c1").getAttribute("location"));
		assertEquals("s", doc.findElementById("k").getAttribute("location"));
	}
}
