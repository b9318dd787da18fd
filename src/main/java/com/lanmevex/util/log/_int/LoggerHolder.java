/*
 * Builds the shared logger by reflection from the class named in system property TERMITEJ_LOGGER,
 * or from a built-in class name, and uses the stderr logger if that fails.
 */
package com.lanmevex.util.log._int;

import com.lanmevex.util.logging.TermiteLogger;

/**
 * I am software-internal.  Don't use me.
 * 
 *
 */
public class LoggerHolder
{
	private static TermiteLogger inst;
	public static TermiteLogger getInstance()
	{
		// Later calls return the cached instance, including the fallback, without reading the
		// property again.
		if ( inst != null )
			return inst;

		String className = System.getProperty("TERMITEJ_LOGGER");
		if ( className == null || className.length() == 0 )
		{
			className = "com.lanmevex.termitej.logging.TermiteJLogger";
		}
		try
		{
			Class clazz = Class.forName(className);
			inst = (TermiteLogger)clazz.newInstance();
		}
		catch ( Throwable ex )
		{
			System.err.println("*** ERROR CREATING LOGGER: " + ex);
			ex.printStackTrace();
			inst = new DefaultTermiteLogger();
		}
		
		return inst;
	}
}
