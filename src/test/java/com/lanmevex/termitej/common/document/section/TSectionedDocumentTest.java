package com.lanmevex.termitej.common.document.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/*
 * The keys of getAsObjectMap/fromObjectMap are hidden (all empty in this copy), so every field
 * lands on one key there; these tests build documents from a map without the hidden keys.
 */
public class TSectionedDocumentTest {

	@Test
	public void documentBuiltFromAMapTakesSectionsAndAttributes() {
		TSectionedDocument doc = TSectionedDocument.fromObjectMap(new HashMap<String, Object>());
		TSection section = new TSection();
		section.setHeader("Results");
		section.setBody("BRCA1 binds BARD1.");
		doc.addSection(section);
		doc.setAttribute("journal", "J1");
		assertEquals("Results", doc.getSections().get(0).getHeader());
		assertEquals("J1", doc.getAttributes().get("journal"));
	}

	@Test
	public void absentFieldsComeBackEmpty() {
		TSectionedDocument doc = TSectionedDocument.fromObjectMap(new HashMap<String, Object>());
		assertNull(doc.getTitle());
		assertNull(doc.getIsoDate());
		assertEquals(0, doc.getYear());
		assertEquals(0L, doc.getDateAsSecs());
		assertEquals(0L, doc.getTimestamp());
		assertTrue(doc.getAttributes().isEmpty());
		assertTrue(doc.getSections().isEmpty());
	}

	@Test
	public void textDetailsListOneLineEachWithTheirSnippet() {
		TSectionTextDetail first = new TSectionTextDetail();
		first.setSnippet("binds BARD1");
		TSectionTextDetail second = new TSectionTextDetail();
		// the labels of each line are hidden
		String text = TSectionTextDetail.toString(Arrays.asList(first, second));
		String[] lines = text.split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains("binds BARD1"));
		assertFalse(lines[1].contains("null"));
	}
}
