package com.lanmevex.termitej.common.document.raw;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/*
 * The row and cell separators of mockFromData are hidden (empty in this copy), so only a table
 * of one cell is read here.
 */
public class RawTableDataTest {

	@Test
	public void mockTableReadsItsStreamAsUtf8() throws Exception {
		RawTableData table = RawTableData.mockFromData(
				new ByteArrayInputStream("\u00b5".getBytes(StandardCharsets.UTF_8)));
		assertArrayEquals(new String[][] {{"\u00b5"}}, table.getCells());
	}
}
