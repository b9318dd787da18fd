/*
 * Implements a tinylog writer that prints each already rendered log entry to System.err.
 * Initialization, flushing and closing do nothing, so output relies on System.err's own buffering
 * and its stream stays open.
 */
package com.lanmevex.util.tinylog;

import java.io.PrintStream;
import java.util.EnumSet;
import java.util.Set;

import org.pmw.tinylog.Configuration;
import org.pmw.tinylog.Level;
import org.pmw.tinylog.LogEntry;
import org.pmw.tinylog.writers.LogEntryValue;
import org.pmw.tinylog.writers.PropertiesSupport;
import org.pmw.tinylog.writers.Writer;

@PropertiesSupport(name = "syserr", properties = {})
final public class SysErrWriter implements Writer {
	@Override
	public Set<LogEntryValue> getRequiredLogEntryValues() {
		// write reads only the level and the rendered text, so only these two values are requested
		// from tinylog.
		return EnumSet.of(LogEntryValue.LEVEL, LogEntryValue.RENDERED_LOG_ENTRY);
	}

	@Override
	public void init(final Configuration configuration) {
	}

	@Override
	public void write(final LogEntry logEntry) {
				// print adds no line break, so any newline must come from the rendered entry's
				// format.
				getPrintStream(logEntry.getLevel()).print(logEntry.getRenderedLogEntry());
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}

	/**
	 * Gets the print stream for a severity level.
	 * 
	 * @param level
	 *            Severity level
	 * @return {@code System.err} for every level
	 */
	private static PrintStream getPrintStream(final Level level) {
		return System.err;
	}

}
