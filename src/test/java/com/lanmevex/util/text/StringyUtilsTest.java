/*
 * Checks the word, whitespace, joining, regex-escaping and parsing helpers of StringyUtils, each
 * by a small input and its expected output.
 */
package com.lanmevex.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;

/*
 * The walkers, boundedWordIndex, stripHtmlClever, fastReplace and isEmptyString run through
 * XmlStringToolTest, CharMatchArrayTest and FastMultiWordFinderTest.
 */
public class StringyUtilsTest {

	@Test
	public void wordAndWhitespaceRules() {
		// Each run of non-word characters becomes one space, and underscores and digits count as
		// word characters. A leading or trailing run leaves a space at that end, so -a_1, b! gives
		// " a_1 b ".
		assertEquals(" a_1 b ", StringyUtils.removeNonWordToSingleSpace("-a_1, b!"));
		// Parts are counted between runs of whitespace, so leading, doubled and trailing spaces
		// and tabs add none, giving three parts.
		assertEquals(3, StringyUtils.fastCountParts(" a  b\tc "));
		assertTrue(StringyUtils.containsWordCharGreekSupport("-\u03b1-"));
		assertFalse(StringyUtils.containsWordCharGreekSupport("- !"));
		assertTrue(StringyUtils.isJustNumbers("042"));
		// Only digits count, so a minus sign or an empty string gives false.
		assertFalse(StringyUtils.isJustNumbers("-4"));
		assertFalse(StringyUtils.isJustNumbers(""));
		assertEquals("a b", StringyUtils.cleanWhitespace(" a \n b "));
		assertEquals("a", StringyUtils.trimBothEnds("\ta "));
		assertEquals("ab", StringyUtils.asciiOnly("a\u00e9b"));
	}

	@Test
	public void joinsEscapesCutsAndParses() {
		assertEquals("a|null", StringyUtils.join(Arrays.asList("a", null), "|"));
		assertEquals("1, 2", StringyUtils.join(new Object[] { 1, 2 }, ", "));
		String special = "a.b(c)*[d]{2}|e$^+?\\";
		assertTrue(Pattern.matches(StringyUtils.escapeSpecialRegexChars(special), special));
		// getIntegerSafe trims before parsing and gives the default for text that is not a number
		// or for null.
		assertEquals(12, StringyUtils.getIntegerSafe(" 12 ", 5));
		assertEquals(5, StringyUtils.getIntegerSafe("x", 5));
		assertEquals(5, StringyUtils.getIntegerSafe(null, 5));
		assertEquals("abc", StringyUtils.substring("abcdef", 3));
		// substring cuts to at most the given length and returns a shorter string whole instead of
		// failing.
		assertEquals("ab", StringyUtils.substring("ab", 3));
		assertEquals("setName", "set" + StringyUtils.toUpperCase('n') + "ame");
		assertEquals("ab", StringyUtils.toLowerCase("AB"));
	}
}
