/*
 * Tests Eloc's overlap and containment rules on spans given as sentence, start, end.
 */
package com.lanmevex.termitej.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ElocTest {

	@Test
	public void overlapsIsSymmetricAndStaysInItsSentence() {
		Eloc a = new Eloc(0, 0, 5);
		// Spans 0-5 and 5-10 share only the boundary. The test asks only that overlaps answer
		// alike in both directions.
		Eloc touching = new Eloc(0, 5, 10);
		Eloc inner = new Eloc(0, 2, 4);
		Eloc far = new Eloc(0, 20, 30);
		assertEquals(a.overlaps(touching), touching.overlaps(a));
		assertTrue(a.overlaps(inner));
		assertTrue(inner.overlaps(a));
		assertFalse(a.overlaps(far));
		assertFalse(far.overlaps(a));
		assertFalse(a.overlaps(new Eloc(1, 0, 5)));
	}

	@Test
	public void isSubsumedInNeedsALongerSpanAroundIt() {
		Eloc outer = new Eloc(0, 5, 30);
		assertTrue(new Eloc(0, 10, 14).isSubsumedIn(outer));
		assertTrue(new Eloc(0, 5, 10).isSubsumedIn(outer));
		// Containment needs a strictly shorter span inside: equal bounds fail, while 5-10 within
		// 5-30 passes though it shares the start.
		assertFalse("same length", new Eloc(0, 5, 30).isSubsumedIn(outer));
		assertFalse("longer", outer.isSubsumedIn(new Eloc(0, 10, 14)));
		assertFalse("sticks out", new Eloc(0, 25, 35).isSubsumedIn(outer));
	}
}
