package com.lanmevex.util.logging;

import com.lanmevex.util.log._int.LoggerHolder;

/**
 * Logging through this class lets us decouple from any specific logging framework currently working on the machine.
 * 
 *
 */
public interface TermiteLogger {
	public void trace(String message, Object... objects);
	public void info(String message, Object... objects);
	public void debug(String message, Object... objects);
	public void warn(String message, Object... objects);
	public void error(String message, Object... objects);
	public void error(Throwable e);

	/**
	 * All callers share the one instance cached by LoggerHolder, chosen by the TERMITEJ_LOGGER
	 * property.
	 */
	public static TermiteLogger getInstance()
	{
		return LoggerHolder.getInstance();
	}
}
