/*
 * Tests StringUtilities entity encoding round trips and block comment removal.
 */
package com.midadex.framework.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class StringUtilitiesTest
{
	@Test
	void decodeReversesEncode()
	{
		// An already escaped &lt; must come back as that literal text, not as <.
		assertEquals("&lt;", StringUtilities.internalDecode(StringUtilities.internalEncode("&lt;")));
		assertEquals("<a href=\"x\">&amp; 'b'</a>",
				StringUtilities.internalDecode(StringUtilities.internalEncode("<a href=\"x\">&amp; 'b'</a>")));
		assertEquals("äöü &", StringUtilities.internalDecode("&auml;&ouml;&uuml; &amp;"));
	}

	@Test
	void removeBlockCommentsKeepsEndMarkerBeforeFirstComment()
	{
		// A stray end marker before any start marker is kept. Only the comment itself is cut out,
		// which leaves both surrounding spaces. The timeout catches a loop that never advances.
		assertEquals("a */ b  d", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> StringUtilities.removeBlockComments("a */ b /* c */ d", "/*", "*/")));
	}
}
