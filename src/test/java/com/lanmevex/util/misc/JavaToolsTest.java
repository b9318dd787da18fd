/*
 * Checks assorted helpers in com.lanmevex.util.misc: setting bean properties from text, reading
 * the process id and host name, and packing two ints into one long.
 */
package com.lanmevex.util.misc;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.lanmevex.termitej.lingua.varengine.VariationEngine;

public class JavaToolsTest {

	/** Job: directive text set on a bean, through String, int and boolean setters. */
	@Test
	public void setBeanPropertyFromText() {
		VariationEngine ve = new VariationEngine(new File(System.getProperty("java.io.tmpdir")));
		// setBeanProperty converts the text to the setter's type, String, int or boolean, and
		// returns false for an unknown property or a null value.
		assertTrue(JavaTools.setBeanProperty(ve, "pluralMatch", "s$"));
		assertEquals("s$", ve.getPluralMatch());
		assertTrue(JavaTools.setBeanProperty(ve, "maxWords", "7"));
		assertEquals(7, ve.getMaxWords());
		assertTrue(JavaTools.setBeanProperty(ve, "basicDebug", "true"));
		assertTrue(ve.isBasicDebug());
		// FALSE sets the flag back to false after it was true.
		assertTrue(JavaTools.setBeanProperty(ve, "basicDebug", "FALSE"));
		assertFalse(ve.isBasicDebug());
		assertFalse(JavaTools.setBeanProperty(ve, "noSuchThing", "1"));
		assertFalse(JavaTools.setBeanProperty(ve, "maxWords", null));
	}

	@Test
	public void processIdAndPcName() {
		assertEquals(Long.toString(ProcessHandle.current().pid()), JavaTools.getProcessId("none"));
		String pc = JavaTools.getPCName();
		assertTrue(pc != null && pc.length() > 0);
	}

	@Test
	public void compositeKeepsSignsOfBothHalves() {
		long c = CompressedBiInt.createComposite(-3, -1);
		assertEquals(-3, CompressedBiInt.getRowForComposite(c));
		assertEquals(-1, CompressedBiInt.getColumnForComposite(c));
		// The row takes the high 32 bits and the column the low 32 bits as an unsigned pattern.
		// (1, -1) gives 0x00000001 over 0xFFFFFFFF, so a negative column does not spill into the
		// row, and (-3, -1) reads back unchanged.
		assertEquals(0x00000001FFFFFFFFL, CompressedBiInt.createComposite(1, -1));
	}
}
