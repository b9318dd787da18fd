/*
 * Checks that tinylog, configured from a map with the writer name syserr, writes through
 * SysErrWriter to System.err. It also checks that TermiteLogger messages come out with the
 * caller's class and method.
 */
package com.lanmevex.util.tinylog;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.pmw.tinylog.Configurator;
import org.pmw.tinylog.Logger;

import com.lanmevex.util.logging.TermiteLogger;

public class SysErrWriterTest {

	/** "tinylog.writer = syserr" resolves, through the service file, to SysErrWriter. */
	@Test
	public void syserrNameWritesThroughSysErrWriter() {
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			Map<String, String> conf = new HashMap<>();
			conf.put("tinylog.writer", "syserr");
			conf.put("tinylog.format", "{class}.{method}()|{level}|{message}");
			Configurator.fromMap(conf).activate();
			// Here the {} placeholder is filled, giving seen 42 in the output line.
			TermiteLogger.getInstance().info("seen {}", 42);
			TermiteLogger.getInstance().error(new IllegalStateException("boom"));
		} finally {
			// Restoring stderr and activating tinylog's default configuration in finally keeps the
			// syserr setup and the buffer from reaching other tests.
			System.setErr(old);
			Configurator.defaultConfig().activate();
		}
		String out = buf.toString();
		assertFalse(out, out.contains("Cannot find a writer"));
		// each line names the class and method that called TermiteLogger, not the wrapper
		String caller = getClass().getName() + ".syserrNameWritesThroughSysErrWriter()|";
		assertTrue(out, out.contains(caller + "INFO|seen 42"));
		assertTrue(out, out.contains(caller + "ERROR|java.lang.IllegalStateException: boom"));
	}
}
