/*
 * Checks that addWord trims its input and accepts only words of two or more characters, returning
 * false for one character, an empty string or null.
 */
package com.lanmevex.util.text.charmatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class FastMultiWordFinderTest {

	@Test
	public void addWordTakesTrimmedWordsOfTwoOrMoreCharacters() {
		FastMultiWordFinder f = new FastMultiWordFinder(Arrays.asList("Heart attack", "x", ""), false);
		assertTrue(f.addWord("  ab "));
		assertFalse(f.addWord(" a "));
		assertFalse(f.addWord(""));
		assertFalse(f.addWord(null));
	}
}
