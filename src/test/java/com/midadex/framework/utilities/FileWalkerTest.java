/*
 * Checks that FileWalker reads every line of a stream that reports nothing available, as a pipe
 * can before its writer catches up.
 */
package com.midadex.framework.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FileWalkerTest
{
	@Test
	void walksEveryLineOfAStreamThatIsNotReadyYet() throws Exception
	{
		// like a pipe whose writer has not caught up: nothing is available before a read
		InputStream pipe = new FilterInputStream(new ByteArrayInputStream("a\nb\n\nc".getBytes(StandardCharsets.UTF_8)))
		{
			@Override
			public int available()
			{
				return 0;
			}
		};
		FileWalker fw = new FileWalker(pipe);
		List<String> lines = new ArrayList<>();
		// hasNext is called twice per step to show that it does not consume a line.
		while (fw.hasNext() && fw.hasNext())
		{
			lines.add(fw.next());
		}
		// The empty line is kept, and the last line is returned even though it has no trailing
		// newline.
		assertEquals(List.of("a", "b", "", "c"), lines);
		assertFalse(fw.hasNext());
		// Past the end, hasNext is false and next returns null rather than throwing.
		assertNull(fw.next());
	}
}
