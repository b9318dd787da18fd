package com.lanmevex.termitej.common.document.dslite;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/* The keys of the named setters (id, title, body, ...) are hidden; only named sections run here. */
public class DSLiteDocumentTest {

	@Test
	public void namedSectionsAndArraysAreKeptUnderTheirNames() {
		DSLiteDocument doc = new DSLiteDocument();
		doc.addAribtarySection("legend", "Figure 1");
		doc.addArray(Arrays.asList("a", "b"), "refs");
		assertEquals("Figure 1", doc.get("legend"));
		assertEquals(Arrays.asList("a", "b"), doc.get("refs"));
	}
}
