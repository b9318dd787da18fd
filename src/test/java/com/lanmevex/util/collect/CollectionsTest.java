/*
 * Exercises the collect helpers: AutoSetHashMap and AutoListHashMap, which create a collection per
 * key and can be counted by size; the CollectionTools and ArrayTools list, set, map and array
 * utilities; ArrayListPlus with a size cap; HashSetPlus; and the iterator helpers. Each test
 * stands alone and checks edge cases on small worked inputs.
 */
package com.lanmevex.util.collect;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.lanmevex.util.collect.counting.CountingMap;

public class CollectionsTest {

	/** Job: values gathered per key, then counted and ranked by set size. */
	@Test
	public void autoMapsCountBySize() {
		AutoSetHashMap<String, Integer> m = new AutoSetHashMap<>();
		m.putAuto("a", 1);
		m.putAuto("a", 2);
		m.putAuto("a", 2);
		m.putAuto("b", 9);
		m.putAuto("c", new Integer[] { 1, 2, 3 });
		// a holds {1, 2} because the repeated 2 is dropped, b holds {9} and c holds {1, 2, 3}, so
		// the total is 2 + 1 + 3 = 6.
		assertEquals(6, m.getTotalSize());
		CountingMap<String> bySize = m.getMapBySize();
		// getLargestKey(1) is the largest set and getLargestKey(2) the second: c with 3, then a
		// with 2; b's 1 is the smallest.
		assertEquals("c", bySize.getLargestKey(1));
		assertEquals("a", bySize.getLargestKey(2));
		assertEquals(1, bySize.getSmallestValue());

		AutoListHashMap<String, Integer> l = new AutoListHashMap<>();
		l.putAuto("x", 1);
		l.putAuto("x", 1);
		l.putAuto("y", 2);
		// moveData appends x's values after y's, giving [2, 1, 1], and removes x; both 1s remain
		// because this is a list.
		l.moveData("x", "y");
		assertEquals(Arrays.asList(2, 1, 1), l.get("y"));
		assertFalse(l.containsKey("x"));
		// Moving into a key that does not exist creates it, so z ends up with all three values.
		l.moveData("y", "z");
		assertEquals(3, l.getMapBySize().getValue("z"));
	}

	@Test
	public void splitListPutsRemainderInLastGroup() {
		// 7 items in 3 groups: 2 per group, and the leftover item joins the last group, which gets
		// 3.
		assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5, 6, 7)),
				CollectionTools.splitList(Arrays.asList(1, 2, 3, 4, 5, 6, 7), 3));
		// With 2 items in 3 groups, the leading groups take one item each and the last group is
		// left empty.
		assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(2), Arrays.asList()),
				CollectionTools.splitList(Arrays.asList(1, 2), 3));
	}

	@Test
	public void truncateKeepsFirstN() {
		LinkedHashSet<String> s = new LinkedHashSet<>(Arrays.asList("a", "b", "c", "d"));
		// The first two in iteration order are kept, which is why a LinkedHashSet is used.
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(CollectionTools.truncateSet(s, 2).toArray()));
		Map<String, Integer> m = new LinkedHashMap<>();
		for (String k : s)
			m.put(k, k.length());
		assertEquals("[a, b]", CollectionTools.truncateMap(m, 2).keySet().toString());
	}

	@Test
	public void sortMapByValueIsDescendingUnlessReversed() {
		Map<String, Integer> m = new TreeMap<>();
		m.put("a", 2);
		m.put("b", 3);
		m.put("c", 1);
		// Entries run from highest value to lowest; true reverses this, and the extra 2 keeps only
		// the first two entries.
		assertEquals("[b=3, a=2, c=1]", CollectionTools.sortMapByValue(m, false).toString());
		assertEquals("[c=1, a=2]", CollectionTools.sortMapByValue(m, true, 2).toString());
		// flipMap swaps keys and values and here returns a TreeMap, so the new keys come out
		// sorted.
		Map<Integer, String> flipped = CollectionTools.flipMap(m);
		assertTrue(flipped instanceof TreeMap);
		assertEquals("{1=c, 2=a, 3=b}", flipped.toString());
	}

	@Test
	public void arrayHelpers() {
		String[] a = { "x" };
		// Growing to a length the array already has returns the same array object.
		assertSame(a, CollectionTools.growArrayTo(a, 1));
		assertArrayEquals(new String[] { "x", "y", "z" }, CollectionTools.addToArray(a, "y", "z"));
		// Values below 2 are dropped, leaving {2, 3}; when none reach the limit the result is an
		// empty array, not null.
		assertArrayEquals(new double[] { 2, 3 }, ArrayTools.removeValuesLessThan(2, new double[] { 1, 2, 3 }), 0);
		assertEquals(0, ArrayTools.removeValuesLessThan(9, new double[] { 1 }).length);
		// Index 1 is past the end of a one-element array, so the default d comes back.
		assertEquals("d", ArrayTools.getSafe(a, 1, "d"));
		// The third argument limits the search, so the 3 at index 2 is not found.
		assertEquals(-1, ArrayTools.indexOf((byte) 3, new byte[] { 1, 2, 3 }, 2));
		// Only the first 2 elements are written, with no spaces.
		assertEquals("[1,2]", ArrayTools.stringRep(new Object[] { 1, 2, 3 }, 2));
		// startsWith asks whether the first array is a prefix of the second.
		assertTrue(ArrayTools.startsWith(new byte[] { 1, 2 }, new byte[] { 1, 2, 3 }));
		assertFalse(ArrayTools.startsWith(new byte[] { 1, 2, 3 }, new byte[] { 1, 2 }));
		// Elements whose flag is true are kept; c has no flag and is dropped.
		assertEquals(Arrays.asList("b"), CollectionTools.filterList(Arrays.asList("a", "b", "c"), new boolean[] { false, true }));
	}

	@Test
	public void listAndSetPlus() {
		ArrayListPlus<String> l = new ArrayListPlus<>("a");
		// With a cap of 2, adding b reaches the cap without locking; the next add returns false,
		// locks the size and leaves two elements.
		l.setMax(2);
		assertTrue(l.add("b"));
		assertFalse(l.sizeLocked());
		assertFalse(l.add("c"));
		assertTrue(l.sizeLocked());
		assertEquals(2, l.size());

		// A null list gives an empty set rather than an exception.
		assertTrue(new HashSetPlus<String>((List<String>) null).isEmpty());
		String[] asArray = new HashSetPlus<String>("x", "y").asArray();
		assertEquals(2, asArray.length);
		String[] a = { "p", "q", "r" };
		// The shared elements are written into the first array in place, so the same array comes
		// back with q at the front and null after it.
		String[] both = HashSetPlus.intersection(a, new String[] { "q", "s" });
		assertSame(a, both);
		assertEquals("q", both[0]);
		assertNull(both[1]);
	}

	@Test
	public void iteratorsCountFromOne() {
		Iterator<String> it = new ArrayIterator<>(new String[] { "a", "b", "c" });
		// iterateTo counts from one, so position 2 is b, and the iterator is left just past it, so
		// next gives c.
		assertEquals("b", IteratorUtils.iterateTo(it, 2));
		assertEquals("c", it.next());
		assertFalse(it.hasNext());
		// Position 0 and a position past the end both give null.
		assertNull(IteratorUtils.iterateTo(Arrays.asList("a"), 0));
		assertNull(IteratorUtils.iterateTo(Arrays.asList("a"), 2));
		assertEquals("b", CollectionTools.skip(Arrays.asList("a", "b").iterator(), 1));

		// The wrapper hands out the same underlying iterator each time, so the second loop sees
		// nothing and n stays 2.
		IterableIteratorWrapper<String> w = new IterableIteratorWrapper<>(Arrays.asList("a", "b").iterator());
		int n = 0;
		for (String s : w)
			n++;
		for (String s : w)
			n++;
		assertEquals(2, n);
	}
}
