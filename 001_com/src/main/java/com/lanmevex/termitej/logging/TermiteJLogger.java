package com.lanmevex.termitej.logging;

import com.lanmevex.util.logging.TermiteLogger;

import org.pmw.tinylog.Logger;

/**
 * The default TermiteLogger: forwards each message, with its arguments, to tinylog.
 */
public class TermiteJLogger implements TermiteLogger {

	@Override
	public void trace(String message, Object... objects) {
		Logger.trace(message, objects);
	}

	@Override
	public void info(String message, Object... objects) {
		Logger.info(message, objects);
	}

	@Override
	public void debug(String message, Object... objects) {
		Logger.debug(message, objects);
	}

	@Override
	public void warn(String message, Object... objects) {
		Logger.warn(message, objects);
	}

	@Override
	public void error(String message, Object... objects) {
		Logger.error(message, objects);
	}

	@Override
	public void error(Throwable e) {
		Logger.error(e);
	}
}
