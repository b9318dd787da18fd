package com.lanmevex.termitej.lingua.varengine.inst.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmevex.termitej.lingua.varengine.Variant;
import com.lanmevex.termitej.lingua.varengine.VariationEngine;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * The suffixes and separators of these rules are hidden (empty in this copy), so only their
 * length checks run on their own; CommonFixesVariant, RemoveConjunctionVariant and
 * StripSingleInternalPluralVariant are hidden throughout. A missing soundex file cannot be shown:
 * findFile asks for the engine's preferred location, whose property name is hidden, and
 * System.getProperty("") throws IllegalArgumentException before the InputValidationException.
 */
public class StandAloneVariantsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void soundexRuleFindsItsFileInTheEngineFolder() throws Exception {
		File data = tmp.newFile("soundex.txt");
		VariationEngine ve = new VariationEngine(data); // given a file, the engine takes its folder
		Variant v = new SoundexVariant().build(ve, new String[] { "soundex.txt" });
		assertEquals(data, SoundexVariant.findFile(ve, "soundex.txt"));
		assertNull(v.process("smith", null));
	}

	@Test
	public void pluralRulesSkipTermsBelowTheMinimumLength() {
		Map<String, String> none = new HashMap<String, String>();
		AddPluralVariant add = new AddPluralVariant();
		assertTrue(add.process(" ox ", none).isEmpty());
		assertNull(add.processSingle("ox", none));
		assertTrue(new PluralityStripVariant().process("ox", none).isEmpty());
		assertTrue(new DualPluraliseVariant().process("ox", none).isEmpty());
	}

	@Test
	public void pluralMinimumDirectiveRaisesTheMinimum() {
		Map<String, String> d = Collections.singletonMap(AddPluralVariant.PLURAL_MIN_DIRECTIVE, "10");
		AddPluralVariant add = new AddPluralVariant();
		add.setDirectives(d);
		PluralityStripVariant strip = new PluralityStripVariant();
		strip.setDirectives(d);
		assertTrue(add.process("catfish", d).isEmpty());
		assertTrue(strip.process("catfishes", d).isEmpty());
	}
}
