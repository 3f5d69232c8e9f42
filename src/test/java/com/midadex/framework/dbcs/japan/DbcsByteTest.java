/*
 * Checks DbcsByte's byte count and chop. Each ASCII letter counts as one byte and each kanji as
 * two, so "ab" plus two kanji comes to 6 bytes.
 */
package com.midadex.framework.dbcs.japan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DbcsByteTest {

	@Test
	void chopKeepsEveryCharacterThatFits() {
		final DbcsByte line = new DbcsByte("ab\u65e5\u672c");
		assertEquals(6, line.byteLength());
		assertEquals("ab\u65e5", line.chop(4));
		// A limit of 5 falls inside the second kanji, so that character is dropped whole rather
		// than split.
		assertEquals("ab\u65e5", line.chop(5));
		assertEquals("ab\u65e5\u672c", line.chop(6));
		assertEquals("", line.chop(0));
		// a length that cuts the first character keeps nothing
		assertEquals("", new DbcsByte("\u65e5\u672c").chop(1));
	}
}
