/*
 * Checks that addHeaderComment copies the star-prefixed source lines, read through CommentAccess,
 * into the buffer as Python "#" comments after a blank line. The plain code line is not copied.
 */
package com.midadex.framework.ast.graph;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.framework.comments.CommentAccess;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PythonEmitterTest {

	@Test
	void headerCopiesOnlyTheStarLines() throws Exception {
		String source = "l0\nl1\nl2\n* first\n* second\nplain code\n";
		StringBuffer sb = new StringBuffer();
		new PythonEmitter(sb, new CommentAccess(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), null)).addHeaderComment();
		// Passing the buffer text as the assertion message shows the actual output when the check
		// fails.
		assertTrue(sb.toString().endsWith("\n\n# first\n# second\n"), sb.toString());
	}
}
