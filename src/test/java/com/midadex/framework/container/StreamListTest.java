/*
 * Checks that StreamList.remove drops the item that next just returned, so after both items are
 * removed the list has nothing left. The streams are empty because only the names are read.
 */
package com.midadex.framework.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class StreamListTest {

	@Test
	void removeDropsTheItemJustReturned() {
		final StreamList list = new StreamList();
		list.add(new StreamItem("first", new ByteArrayInputStream(new byte[0])));
		list.add(new StreamItem("second", new ByteArrayInputStream(new byte[0])));
		assertEquals("first", list.next().getName());
		list.remove();
		assertEquals("second", list.next().getName());
		list.remove();
		assertFalse(list.hasNext());
	}
}
