package com.lanmevex.termitej.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/*
 * The word separator, the plural suffixes, the default preserved characters and the sanitising
 * patterns are hidden (empty in this copy): pluralise and the depluralise rules past the length
 * check are not run, and sanitise is checked only for what its own code does.
 */
public class SynonymProcessingToolsTest {

	@Test
	public void sanitiseLowerCasesAndSpacesOutDisallowedCharacters() {
		String s = SynonymProcessingTools.sanitise("  Heart/Attack  ", null);
		assertTrue(s, s.startsWith("heart") && s.endsWith("attack") && !s.contains("/"));
		assertNull(SynonymProcessingTools.sanitise(null));
	}

	@Test
	public void allowedCharactersAreWordCharactersGreekAccentedLettersAndListedSymbols() {
		for (char c : "aZ09_%~\u00B0\u03B1\u00B5\u212B\u00E9\u00C5".toCharArray())
			assertTrue(Integer.toHexString(c), SynonymProcessingTools.isAllowedChar(c));
		for (char c : " -.@[{\u00D7\u20AC\u4E2D".toCharArray())
			assertFalse(Integer.toHexString(c), SynonymProcessingTools.isAllowedChar(c));
	}

	@Test
	public void toSpaceKeepsPreservedCharacters() {
		assertEquals("a-b c", SynonymProcessingTools.toSpaceNonAllowedChar("a-b.c", "-", false));
		assertNull(SynonymProcessingTools.toSpaceNonAllowedChar(null, null, false));
	}

	@Test
	public void depluraliseIgnoresTermsShorterThanTheMinimumOnceTrimmed() {
		assertNull(SynonymProcessingTools.depluralise("  ox  "));
		assertNull(SynonymProcessingTools.depluralise("cats", 5));
	}
}
