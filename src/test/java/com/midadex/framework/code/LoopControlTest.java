/*
 * Checks that LoopControl with a maximum of 2 reports a further pass twice after a change and
 * refuses the third, by which point the count is 3.
 */
package com.midadex.framework.code;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoopControlTest {

	@Test
	void stopsAfterMaxLoopPasses() {
		LoopControl lc = new LoopControl(2);
		lc.beginLoop();
		lc.setChanged();
		assertTrue(lc.incrementLoop());
		assertTrue(lc.incrementLoop());
		assertFalse(lc.incrementLoop());
		assertEquals(3, lc.getLoopCount());
	}
}
