/*
 * Writes each log call to standard error as one line prefixed with its level name. The extra
 * objects arguments are ignored, so any placeholders in the message print as written.
 */
package com.lanmevex.util.log._int;

import com.lanmevex.util.logging.TermiteLogger;

/**
 * I forward log messages to the console (stderr).
 * 
 *
 */
public class DefaultTermiteLogger implements TermiteLogger {

	@Override
	public void trace(String message, Object... objects) {
		System.err.println("TRACE: " + message);
	}
	@Override
	public void info(String message, Object... objects) {
		System.err.println("INFO: " + message);
	}

	@Override
	public void debug(String message, Object... objects) {
		System.err.println("DEBUG: " + message);
	}
	@Override
	public void warn(String message, Object... objects) {
		System.err.println("WARN: " + message);
	}

	@Override
	public void error(String message, Object... objects) {
		System.err.println("ERROR: " + message);
	}

	/**
	 * Prints the throwable's toString line, then its full stack trace, which printStackTrace also
	 * sends to standard error.
	 */
	@Override
	public void error(Throwable e) {
		System.err.println("ERROR: " + e);
		e.printStackTrace();
	}
}
