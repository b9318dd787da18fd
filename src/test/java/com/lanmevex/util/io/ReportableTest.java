/*
 * Checks the reporter types through what they keep and print. BasicReportable and SimpleReportable
 * store each message whatever its level. The console reporters write to System.err or System.out
 * and store nothing. ReportableUtil passes messages on to a reporter and ignores a null one.
 */
package com.lanmevex.util.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ReportableTest {

	/** Job: progress lines reach the reporter, optionally date-stamped; a null reporter drops them. */
	@Test
	public void reportableUtilPassesMessagesOn() {
		BasicReportable r = new BasicReportable();
		ReportableUtil.report(r, "one");
		ReportableUtil.report(r, "two", true);
		ReportableUtil.report(null, "lost");
		ReportableUtil.report(null, "lost", true);
		List<String> got = new ArrayList<>(r.getMessages());
		assertEquals("one", got.get(0));
		// The date-stamped form is the text, a space and a bracketed non-empty stamp, so the regex
		// checks the shape and not the date. The message itself is passed as the failure text, so
		// a mismatch shows what arrived.
		assertTrue(got.get(1), got.get(1).matches("two \\[.+\\]"));
		assertEquals(2, got.size());
	}

	@Test
	public void storingReportersKeepEveryLevel() {
		BasicReportable b = new BasicReportable();
		b.report("a", Reportable.LEVEL_TRACE);
		// Switching threadsafe on between the two reports checks that the stored list carries
		// across the change and holds both messages in order.
		b.setThreadsafe(true);
		b.report("b", Reportable.LEVEL_FATAL);
		b.setThreadsafe(false);
		assertEquals(Arrays.asList("a", "b"), b.getMessages());

		SimpleReportable s = new SimpleReportable();
		s.report("x", Reportable.LEVEL_ERROR);
		assertEquals(Arrays.asList("x"), s.getMessages());
	}

	@Test
	public void consoleReportersTagInfoAndStoreNothing() {
		PrintStream oldErr = System.err, oldOut = System.out;
		ByteArrayOutputStream err = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		// Both streams are swapped before the reporters are made and are put back in finally, so a
		// failing report cannot leave later tests writing into these buffers.
		System.setErr(new PrintStream(err, true));
		System.setOut(new PrintStream(out, true));
		Reportable e = new SystemErrReportable(), o = new SystemOutReportable();
		try {
			e.report("bad", Reportable.LEVEL_ERROR);
			o.report("fine");
		} finally {
			System.setErr(oldErr);
			System.setOut(oldOut);
		}
		// Both reporters tag the line {INFO}, even for the LEVEL_ERROR message, so the tag does
		// not follow the level passed.
		assertEquals("{INFO} bad" + System.lineSeparator(), err.toString());
		assertEquals("{INFO} fine" + System.lineSeparator(), out.toString());
		assertTrue(e.getMessages().isEmpty());
		assertTrue(o.getMessages().isEmpty());
	}
}
