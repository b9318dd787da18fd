/*
 * Checks CountingMap, which counts keys up from a settable base count and answers rank queries,
 * and EfficientSimpleCounter, which tracks its largest and smallest entries until cleared. Small
 * inputs are counted, and the largest, smallest, sum and key orders are checked against hand
 * counts.
 */
package com.lanmevex.util.collect.counting;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class CountingTest {

	/** Job: counts rise from the base count and rank from the highest down. */
	@Test
	public void countingMapCountsAndRanks() {
		CountingMap<String> m = new CountingMap<>();
		// Counts are c=3, b=2 and a=1, so the sum is 6; asking for the fourth largest value with
		// only three keys gives -1.
		m.incrementAll(Arrays.asList("b", "a", "b", "c", "c", "c"));
		assertEquals("c", m.getLargestKey());
		assertEquals(3, m.getLargestValue());
		assertEquals(2.0, m.getSecondLargestValue(), 0);
		assertEquals(Arrays.asList("c", "b", "a"), m.getKeySetDescending());
		assertEquals(6, m.getSum());
		assertEquals(-1, m.getLargestValue(4));
	}

	@Test
	public void baseCountSeedsNewKeys() {
		// With base count 0, the first increment of a key returns 0 and the second returns 1;
		// incrementing a new key by 5 gives 0 + 5.
		CountingMap<String> m = new CountingMap<>(0);
		assertEquals(0, m.increment("k"));
		assertEquals(1, m.increment("k"));
		assertEquals(5, m.increment("n", 5));
		m.setBaseCount(1);
		// With base 1, adding 5 to a new key gives 1 + 5 = 6.
		m.add("s", 5);
		assertEquals(6, m.getValue("s"));
		// Keys never counted report the empty value.
		m.setEmptyValue(-7);
		assertEquals(-7, m.getValue("none"));
	}

	@Test
	public void tiesFollowKeyOrder() {
		CountingMap<String> m = new CountingMap<>();
		m.putValue("a", 2);
		m.putValue("b", 2);
		m.putValue("c", 1);
		m.putValue("d", 2);
		// Among equal counts the earliest key wins for largest; descending order lists the ties in
		// reverse key order (d, b, a), ascending in key order.
		assertEquals("a", m.getLargestKey());
		assertEquals("c", m.getSmallestKey());
		assertEquals(Arrays.asList("d", "b", "a", "c"), m.getKeySetDescending());
		assertEquals(Arrays.asList("c", "a", "b", "d"), m.getKeySetAscending());
		assertEquals(3, m.getAllKeysWith(2).size());
		assertEquals(Collections.singleton("c"), m.getAllKeysWith(1));
		assertEquals(3, m.getCountOfValue(2));
		// The highest count among the given keys is taken: c has 1 and d has 2.
		assertEquals(2, m.getLargestValueFor(Arrays.asList("c", "d")));
	}

	@Test
	public void keysNeverCountedGiveTheEmptyValue() {
		CountingMap<String> m = new CountingMap<>();
		m.incrementAll(Arrays.asList("apple", "pear", "apple", "fig", "apple", "pear"));
		// kiwi was never counted, so pear's 2 is the largest; only apple has the maximum of 3, so
		// the count is 1.
		assertEquals(2, m.getLargestValueFor(Arrays.asList("pear", "kiwi")));
		assertEquals(1, m.howManyHaveMax(new HashSet<>(Arrays.asList("apple", "kiwi"))));
	}

	@Test
	public void efficientCounterKeepsPeakUntilClear() {
		EfficientSimpleCounter<String> c = new EfficientSimpleCounter<>();
		c.increment("x");
		c.increment("y", 2);
		c.increment("x");
		assertEquals("y", c.getLargestKey());
		// y drops to 1 while x holds 2, so the largest value is 2 and y becomes the smallest.
		c.putValue("y", 1);
		assertEquals(2, c.getLargestValue());
		assertEquals("y", c.getSmallestKey());
		assertEquals(Arrays.asList("x", "y"), c.getKeySetDescending());
		// A key never seen counts as 0.
		assertEquals(0, c.getLargestValueFor(Arrays.asList("z")));
		// clear resets the largest and smallest values to 0 and the largest key to null.
		c.clear();
		assertEquals(0, c.getLargestValue());
		assertNull(c.getLargestKey());
		assertEquals(0, c.getSmallestValue());
	}
}
