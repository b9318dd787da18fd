/*
 * Checks ResponseFormat's static lookups: an extension name selects a format, a format yields its
 * content-type header value, and a derived format reports its parent, with blank, unknown or null
 * input falling back to JSON.
 */
package com.lanmevex.util.www;

import static org.junit.Assert.*;

import org.junit.Test;

public class ResponseFormatTest {

	/** Job: a requested extension picks a format, and the format its content type. */
	@Test
	public void nameToFormatToContentType() {
		// Upper-case HTM still resolves to HTML, and txt maps to TSV rather than to a plain-text
		// format.
		assertEquals(ResponseFormat.HTML, ResponseFormat.getResponseFormat("HTM"));
		assertEquals(ResponseFormat.TSV, ResponseFormat.getResponseFormat("txt"));
		assertEquals(ResponseFormat.IHTML, ResponseFormat.getResponseFormat("ihtml"));
		assertEquals("text/html; charset=UTF-8", ResponseFormat.getContentType(ResponseFormat.getResponseFormat("html")));
		assertEquals("application/xml; charset=UTF-8", ResponseFormat.getContentType(ResponseFormat.PLP_XML));
		assertEquals("application/octet-stream", ResponseFormat.getContentType(ResponseFormat.BIN));
	}

	@Test
	public void unknownOrEmptyFallsBackToJson() {
		assertEquals(ResponseFormat.DEFAULT, ResponseFormat.getResponseFormat("  "));
		// An unrecognised extension such as csv gets JSON, and a null format still yields the JSON
		// content type.
		assertEquals(ResponseFormat.JSON, ResponseFormat.getResponseFormat("csv"));
		assertEquals("application/json; charset=UTF-8", ResponseFormat.getContentType(null));
		assertEquals(ResponseFormat.XML, ResponseFormat.getParentFormat(ResponseFormat.PLP_XML));
		assertEquals(ResponseFormat.HTML, ResponseFormat.getParentFormat(ResponseFormat.IHTML));
		assertEquals(ResponseFormat.JSON, ResponseFormat.getParentFormat(null));
		assertTrue(ResponseFormat.isCore(ResponseFormat.TSV));
		assertFalse(ResponseFormat.isCore(ResponseFormat.HTML));
	}
}
