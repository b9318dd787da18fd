/*
 * Checks that MemoryTools reports JVM memory in megabytes and that its main prints one whole
 * number; the second test swaps System.out and always restores it.
 */
package com.lanmevex.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

public class MemoryToolsTest {

	/** Job: memory figures in MB; free-to-use counts memory not yet allocated. */
	@Test
	public void summaryInMegabytes() {
		Map<String, Long> m = MemoryTools.getMemorySummary();
		Runtime rt = Runtime.getRuntime();
		// max_memory is Runtime.maxMemory divided by 1024*1024, e.g. 536870912 bytes gives 512.
		assertEquals(rt.maxMemory() / (1024 * 1024), (long) m.get("max_memory"));
		assertTrue(m.get("total_free_memory") >= m.get("free_memory"));
		assertTrue(m.get("allocated_memory") <= m.get("max_memory"));
		assertTrue(MemoryTools.getFreeRamMB() > 0);
	}

	@Test
	public void mainPrintsAFigure() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			MemoryTools.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// parseLong throws, failing the test, unless the trimmed output is a single integer.
		Long.parseLong(out.toString().trim());
	}
}
