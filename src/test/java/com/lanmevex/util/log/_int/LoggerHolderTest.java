/*
 * Checks how LoggerHolder picks and keeps the shared TermiteLogger. It makes one instance on first
 * use: by default a TermiteJLogger, otherwise the class named by the TERMITEJ_LOGGER property.
 * When that class cannot be made, it falls back to DefaultTermiteLogger and prints an error line
 * on stderr. forget clears the cached instance through reflection, so each test chooses afresh.
 */
package com.lanmevex.util.log._int;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;

import com.lanmevex.termitej.logging.TermiteJLogger;
import com.lanmevex.util.logging.TermiteLogger;

public class LoggerHolderTest {

	/**
	 * Runs r with System.err pointed at a buffer and returns what was printed. The old stream is
	 * restored in finally even if r throws, which matters because r may hold an assertion.
	 */
	private static String captureErr(Runnable r) {
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			r.run();
		} finally {
			System.setErr(old);
		}
		return buf.toString();
	}

	private static void forget() throws Exception {
		Field f = LoggerHolder.class.getDeclaredField("inst");
		f.setAccessible(true);
		// Setting the static field inst to null makes the next getInstance build a logger again,
		// since the instance is otherwise kept and shared.
		f.set(null, null);
	}

	/** Job: the default logger is the tinylog-backed TermiteJLogger, made once and shared. */
	@Test
	public void getInstanceGivesTermiteJLogger() throws Exception {
		forget();
		TermiteLogger[] got = new TermiteLogger[1];
		// The one-element array carries the logger out of the lambda, which cannot assign a local
		// variable.
		String err = captureErr(() -> got[0] = TermiteLogger.getInstance());
		assertFalse(err, err.contains("*** ERROR CREATING LOGGER"));
		assertTrue(got[0] instanceof TermiteJLogger);
		assertSame(got[0], TermiteLogger.getInstance());
	}

	/** TERMITEJ_LOGGER names the class; a class that cannot be made falls back to stderr. */
	@Test
	public void propertyChoosesClassAndBadNameFallsBack() throws Exception {
		try {
			forget();
			System.setProperty("TERMITEJ_LOGGER", DefaultTermiteLogger.class.getName());
			assertEquals(DefaultTermiteLogger.class, LoggerHolder.getInstance().getClass());
			forget();
			System.setProperty("TERMITEJ_LOGGER", "no.such.LoggerClass");
			String err = captureErr(() -> assertEquals(DefaultTermiteLogger.class, LoggerHolder.getInstance().getClass()));
			assertTrue(err, err.contains("*** ERROR CREATING LOGGER: java.lang.ClassNotFoundException"));
		} finally {
			System.clearProperty("TERMITEJ_LOGGER");
			forget();
		}
	}

	/** Job: DefaultTermiteLogger prints the level and the bare text to stderr. */
	@Test
	public void defaultLoggerPrintsLevelAndText() {
		String err = captureErr(() -> {
			DefaultTermiteLogger l = new DefaultTermiteLogger();
			l.warn("careful {}", "x");
			l.error(new IllegalStateException("boom"));
		});
		// The {} placeholder is printed as written, not filled with x. An error with an exception
		// prints its one-line text, then the stack trace starting with the same text.
		assertTrue(err, err.startsWith("WARN: careful {}" + System.lineSeparator()
				+ "ERROR: java.lang.IllegalStateException: boom" + System.lineSeparator()
				+ "java.lang.IllegalStateException: boom"));
	}
}
