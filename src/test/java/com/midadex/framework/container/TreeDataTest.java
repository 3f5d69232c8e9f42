/*
 * Checks that TreeData parses the stored "7" as an int and returns null for a key that was never
 * added.
 */
package com.midadex.framework.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class TreeDataTest {

	@Test
	void getDataAsIntGivesNullForAMissingKey() {
		final TreeData data = new TreeData();
		// The value list pairs key A with the value "7".
		data.addValues(List.of("A", "7"));
		assertEquals(7, data.getDataAsInt(new ContextPath("A")));
		assertNull(data.getDataAsInt(new ContextPath("B")));
		// the lookup leaves the tree as it was
		assertNull(data.getTreeRoot("B"));
	}
}
