/*
 * Checks Options, a string map of settings: parsing from ampersand or custom-separated key=value
 * text, simple command lines, argument scans and key/value lists; queries with defaults; locking,
 * after which every write throws IllegalArgumentException; and writing back out as parameters,
 * URL-encoded text and arguments, plus reading a properties file.
 */
package com.lanmevex.util.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;

public class OptionsTest {

	/**
	 * Fails the test unless the runnable throws IllegalArgumentException; other exceptions pass
	 * through.
	 */
	static void throwsIAE(Runnable r) {
		try {
			r.run();
			fail("no IllegalArgumentException");
		}
		catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void parseLockAndWriteOut() {
		// Keys and values are trimmed, a piece without = such as junk is dropped, and in c=x=y the
		// value stops at the second =, so c is x.
		Options o = Options.fromString(" a = 1 & b=two & junk & c=x=y");
		assertEquals(3, o.size());
		assertEquals("1", o.get("a"));
		assertEquals("x", o.get("c"));
		o.lock();
		assertTrue(o.isLocked());
		throwsIAE(() -> o.put("d", "4"));
		// Writing out and parsing again gives an equal Options, so toKEVList uses the same & and =
		// form.
		assertEquals(o, Options.fromString(o.toKEVList()));
	}

	@Test
	public void parseRules() {
		assertEquals("2", Options.fromKEVList("a=1; b=2", ";").get("b"));
		// The leading word without a dash is ignored, -v followed by another flag becomes true, -o
		// takes the next word, and -5 after -n is read as a flag named 5, so n is true as well.
		Options cl = Options.fromSimpleCommandLine(new String[] { "stray", "-v", "-o", "out.txt", "-n", "-5" });
		assertEquals(4, cl.size());
		assertEquals("true", cl.get("v"));
		assertEquals("out.txt", cl.get("o"));
		assertEquals("true", cl.get("5"));
		assertFalse(cl.containsKey("stray"));

		Options s = new Options();
		// When the name appears twice the later value wins; a matching flag with nothing after it
		// throws.
		Options.scanAndAdd(s, "f", new String[] { "-f", "1", "-f", "2", "-g" }, true);
		assertEquals("2", s.get("f"));
		throwsIAE(() -> Options.scanAndAdd(s, "g", new String[] { "-f", "1", "-g" }, true));
		// An odd number of items leaves b without a value and throws.
		throwsIAE(() -> Options.fromList("a", "1", "b"));

		Options kept = Options.fromString("a=old", null);
		// Parsing into an existing Options keeps values already present, so a stays old while b is
		// added.
		Options.fromString("a=new&b=2", kept);
		assertEquals("old", kept.get("a"));
		assertEquals("2", kept.get("b"));
	}

	@Test
	public void queries() {
		Options o = Options.fromList("y", " Yes ", "n", "false", "N", "No", "i", "12", "bad", "x1", "m", "base", "m.v", "mod");
		o.put("nul", null);
		// yes accepts " Yes " once trimmed and case is ignored, and a missing key counts as not
		// yes.
		assertTrue(o.yes("y") && !o.yes("n") && !o.yes("missing"));
		// no matches false but not No, and looksLikeANo accepts No but not with a leading space.
		assertTrue(o.no("n") && !o.no("N") && Options.looksLikeANo("No") && !Options.looksLikeANo(" no"));
		assertFalse(Options.getBoolean(o, "n", true));
		assertTrue(Options.getBoolean(o, "y", true));
		assertEquals(12, Options.getInteger(o, "i", 3));
		// A value that is not a number falls back to the default 3.
		assertEquals(3, Options.getInteger(o, "bad", 3));
		// m.v is preferred when it is set, otherwise the plain m is used.
		assertEquals("mod", Options.getOptionDotMod(o, "m", "v"));
		assertEquals("base", Options.getOptionDotMod(o, "m", "w"));
		// The first listed key that is set wins: zz is missing, so i gives 12.
		assertEquals("12", Options.getOptionInList(o, "zz", "i", "m"));
		// The instance has counts a key mapped to null, the static has does not, and get with a
		// default returns the stored null rather than d.
		assertTrue(o.has("nul") && !Options.has(o, "nul"));
		assertNull(o.get("nul", "d"));
		assertEquals("d", o.get("zz", "d"));
		o.mustHave("y", "i");
		// mustHave throws when any listed key is missing.
		throwsIAE(() -> o.mustHave("y", "zz"));
	}

	@Test
	public void lockStopsEveryWrite() {
		Options o = Options.fromList("a", "1");
		o.lock();
		throwsIAE(() -> o.set("a", "2"));
		throwsIAE(() -> o.set("b", true));
		throwsIAE(() -> o.set("c", 3));
		throwsIAE(() -> o.setParameterValue("d", "4"));
		throwsIAE(() -> o.clear());
		// After all the refused writes the map is unchanged, and a clone starts unlocked.
		assertEquals("{a=1}", o.toString());
		assertFalse(o.cloneOptions().isLocked());
	}

	@Test
	public void writeOut() throws Exception {
		Options o = Options.fromList("q", "a b&c", "e", "");
		// toParameterString leaves the text as is, while the URL-encoded form turns space into +
		// and & into %26; the empty e is left out of all three strings.
		assertEquals("q=a b&c", o.toParameterString());
		assertEquals("q=a+b%26c", o.toUrlEncodedParameterString());
		assertEquals("q=a b&c", o.toKEVList());
		o.remove("q");
		// toArgs still writes the empty e, as a dash-prefixed key followed by an empty string.
		assertEquals(Arrays.asList("-e", ""), Arrays.asList(o.toArgs()));

		File f = File.createTempFile("opts", ".properties");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write("k = v\n# note\nx:y\n");
		}
		Options p = Options.fromPropertiesFile(f);
		// Both k = v and x:y are read and the comment line is skipped, giving two entries.
		assertEquals(2, p.size());
		assertEquals("v", p.get("k"));
		assertEquals("y", p.get("x"));
	}
}
