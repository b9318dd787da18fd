/*
 * Implements TermiteLogger by passing each call to tinylog's LogEntryForwarder at the matching
 * level, with the message and its arguments unchanged.
 */
package com.lanmevex.termitej.logging;

import com.lanmevex.util.logging.TermiteLogger;

import org.pmw.tinylog.Level;
import org.pmw.tinylog.LogEntryForwarder;

/**
 * The default TermiteLogger: forwards each message, with its arguments, to tinylog, naming the
 * caller of this logger as the source.
 */
public class TermiteJLogger implements TermiteLogger {

	@Override
	public void trace(String message, Object... objects) {
		// Every method passes depth 1, so calling one of these methods from another would move the
		// reported source.
		LogEntryForwarder.forward(1, Level.TRACE, message, objects);
	}

	@Override
	public void info(String message, Object... objects) {
		LogEntryForwarder.forward(1, Level.INFO, message, objects);
	}

	@Override
	public void debug(String message, Object... objects) {
		LogEntryForwarder.forward(1, Level.DEBUG, message, objects);
	}

	@Override
	public void warn(String message, Object... objects) {
		LogEntryForwarder.forward(1, Level.WARNING, message, objects);
	}

	@Override
	public void error(String message, Object... objects) {
		LogEntryForwarder.forward(1, Level.ERROR, message, objects);
	}

	@Override
	public void error(Throwable e) {
		// Passes null as the message, so only the throwable is logged.
		LogEntryForwarder.forward(1, Level.ERROR, e, null);
	}
}
