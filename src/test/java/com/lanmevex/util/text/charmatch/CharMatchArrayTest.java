/*
 * Checks CharMatchArray, a set of characters matched against text, and Position, a start and end
 * pair within a text. The cache hands back the same array for the same character string. Arrays
 * give runs of matching characters as Positions and can trim, count or test text. Position slices
 * text before, inside and after a run.
 */
package com.lanmevex.util.text.charmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class CharMatchArrayTest {

	@Test
	public void findsRunsOfACachedCharacterClass() {
		CharMatchArrayCache cache = new CharMatchArrayCache();
		CharMatchArray num = cache.get("0123456789.");
		assertSame(num, cache.get("0123456789."));
		String text = "a 1.5 b 22";
		List<String> runs = new ArrayList<String>();
		for (Position p : num.getPositions(text)) {
			runs.add(Position.extract(text, p));
		}
		// Runs are maximal stretches of matching characters, so 1.5 is one run because the dot is
		// in the set.
		assertEquals("[1.5, 22]", runs.toString());
		// countOccurrences counts matching characters, not runs: the 1, the dot and the 5 of 1.5x
		// make 3.
		assertEquals(3, num.countOccurrences("1.5x"));
		// trimNOTFromEnd strips trailing characters outside the set, while trimFromEnd strips
		// trailing characters inside it.
		assertEquals("12", num.trimNOTFromEnd("12ab"));
		assertEquals("x", num.trimFromEnd("x12"));
		assertTrue(num.isMatchesOnly("3.14"));
		assertFalse(num.removeChar('.').isMatchesOnly("3.14"));
		assertEquals("0123", num.removeAllChars("456789.").getAllCharactersAsString());
		assertTrue(CharMatchArray.romanNumerals(null).isMatchesOnly("MCMXL"));
		// Roman numerals match in both upper and lower case.
		assertTrue(CharMatchArray.romanNumerals(null).isMatchesOnly("dcl"));
	}

	@Test
	public void randomCharCanPickEveryCharacter() {
		CharMatchArray ab = new CharMatchArray("ab");
		Set<Character> seen = new HashSet<Character>();
		// With 200 draws, the chance that an even pick misses one of two characters is 2 in 2^200.
		for (int i = 0; i < 200; i++) {
			seen.add(ab.randomChar());
		}
		assertEquals(2, seen.size());
	}

	@Test
	public void positionSlicesTextAndRefusesAnEndPastIt() {
		Position p = new Position(1, 2);
		// Position ends are inclusive: (1, 2) covers the b and c of abcd.
		assertEquals("bc", Position.extract("abcd", p));
		assertEquals("a", Position.before("abcd", p));
		assertEquals("d", Position.after("abcd", p));
		assertEquals("", Position.after("abc", p));
		// An end at 3 lies past abc, whose last index is 2, so extract gives null, and the EMPTY
		// position gives null too.
		assertNull(Position.extract("abc", new Position(1, 3)));
		assertNull(Position.extract("abc", Position.EMPTY));
	}

	@Test
	public void matchesAtTheEdgesOfTheText() {
		CharMatchArray letters = CharMatchArray.LETTERS();
		// getFirstMatch starts looking at index 2 and returns the run ab as 2 to 3, end included.
		Position first = letters.getFirstMatch(2, "1 ab");
		assertEquals(2, first.getStart());
		assertEquals(3, first.getEnd());
		assertEquals(0, letters.getEndMatch("abc").getStart());
		assertEquals(2, letters.getEndMatch("1 ab").getStart());
		// getEndMatch finds a run only if it reaches the end of the text, and ab1 ends in a digit,
		// so the result is empty.
		assertTrue(letters.getEndMatch("ab1").isEmpty());
		Position back = letters.findBackwards("ab 1", 3);
		assertEquals(0, back.getStart());
		assertEquals(1, back.getEnd());
		// getEndMatchWithAllChars also needs every character of the set in that run, and aa lacks
		// b.
		assertTrue(new CharMatchArray("ab").getEndMatchWithAllChars("x aa").isEmpty());
		assertEquals(2, new CharMatchArray("ab").getEndMatchWithAllChars("x ab").getStart());
		assertTrue(CharMatchArray.hasAnyOf(CharClass.NUMBER, "a1"));
		// comesBefore compares where the first letter and the first digit appear in the text.
		assertTrue(letters.comesBefore(CharMatchArray.NUMBERS(), "a1"));
		assertFalse(letters.comesBefore(CharMatchArray.NUMBERS(), "1a"));
	}
}
