package com.midadex.framework.comments;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class CommentAccessTest {

	private static CommentAccess access(String clazz) throws Exception {
		String file = "000100* COMPUTE THE TOTAL\n\n000300* >>> CHECK LIMITS <<<\n000400* ok\n\n";
		return new CommentAccess(new ByteArrayInputStream(file.getBytes(StandardCharsets.UTF_8)), clazz);
	}

	@Test
	void handsOutCommentsBeforeEachLine() throws Exception {
		CommentAccess legacy = access("com.midadex.framework.comments.custom.GeneralLegacyComments");
		assertEquals("comment          Compute The Total\n", legacy.getNextComment(2));
		assertEquals("comment           Check Limits\ncomment          Ok\n", legacy.getNextComment(6));
		// Comments already handed out are not returned again, so repeating the same limit gives an
		// empty string.
		assertEquals("", legacy.getNextComment(6));

		// A fresh instance in the general format keeps each raw line behind a shorter prefix, so
		// all three lines come out at once.
		CommentAccess general = access("com.midadex.framework.comments.custom.GeneralComments");
		assertEquals("comment   000100* COMPUTE THE TOTAL\ncomment   000300* >>> CHECK LIMITS <<<\ncomment   000400* ok\n",
			general.getNextComment(6));
		// getTextAt is zero-based, so index 3 is the fourth line, "000400* ok".
		assertEquals("000400* ok", general.getTextAt(3));
	}
}
