package com.lanmevex.util.misc;

import com.lanmevex.util.misc.internal.SlocRet;
import com.lanmevex.util.text.StringyUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.InetAddress;

import org.pmw.tinylog.Logger;

public class JavaTools
	{
	public static void SleepQuietly(long millis)
		{
		try
			{
			// The interrupt is swallowed, and the thread's interrupt flag is left cleared.
			Thread.sleep(millis);
			}
		catch (InterruptedException e)
			{
			// ignore
			}
		}

	public static boolean setBeanProperty(Object bean, String key, Object value)
		{
		if ( bean == null || key == null || value == null) 
			{
			return false;
			}
		try 
			{
			// A key of "name" becomes "setName".
			String name = "set" + StringyUtils.toUpperCase(key.charAt(0)) + key.substring(1);
			Method m = null;
			try 
				{
				// getMethod needs an exact parameter type, so a String value only finds
				// setX(String).
				m = bean.getClass().getMethod(name, value.getClass());
				}
			catch (Throwable e) 
				{
				// eat it
				}
			// This fallback looks for a primitive boolean parameter, as the setters here take.
			if (m == null && (("true".equalsIgnoreCase(value.toString())) || ("false".equalsIgnoreCase(value.toString()))))
				{
				try 
					{
					m = bean.getClass().getMethod(name, Boolean.TYPE);
					value = Boolean.parseBoolean(value.toString());
					}
				catch (Throwable e) 
					{
					// eat it
					}
				}
			// A digit-only string falls back to a primitive int setter. A value too large for int
			// fails to parse and is caught.
			if (m == null && StringyUtils.isJustNumbers(value.toString()))
				{
				// maybe they want a primitive int?
				try 
					{
					m = bean.getClass().getMethod(name, Integer.TYPE);
					value = Integer.parseInt(value.toString());
					}
				catch (Throwable e) 
					{
					// eat it
					}
				}
			if (m == null)
				{
				throw new NoSuchMethodException(bean.getClass() + "#" + name + "(" + value + ")");
				}
			else
				{
				m.invoke(bean, value); // just set it
				}
			return true;
			} 
		catch (Throwable t) 
			{
			Logger.warn(t);
			return false;
			}
		}

	/**
	 * I will return the name of the PC I'm running on, or Unknown.
	 * 
	 * @return the host name
	 */
	public static String getPCName()
		{
		try
			{
			return InetAddress.getLocalHost().getHostName();
			}
		catch (Exception e)
			{
			return "Unknown";
			}
		}

	/**
	 * I attempt to return Locale information from my system.
	 * 
	 * @return the command output, lines joined
	 */
	public static String getSystemLocaleCommandOutput()
		{
		// try to call out to operating system to get the locale
		SlocRet s = sysLocaleAttempt("locale");
		// The commands are tried in order, and the first to exit with 0 wins.
		if (s.exitCode == 0)
			{
			return StringyUtils.join(s.lines, " || ");
			}
		s = sysLocaleAttempt("/usr/bin/locale");
		if (s.exitCode == 0)
			{
			return StringyUtils.join(s.lines, " || ");
			}
		s = sysLocaleAttempt("systeminfo.exe");
		if (s.exitCode == 0)
			{
			return StringyUtils.join(s.lines, " || ");
			}

		return "(unavilable)";
		}

	private static SlocRet sysLocaleAttempt(String cmnd)
		{
		SlocRet se = new SlocRet();

		try
			{
			Runtime rt = Runtime.getRuntime();
			String[] commands = { cmnd };
			Process proc = rt.exec(commands);

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			// read the output from the command
			String s = null;
			while ((s = stdInput.readLine()) != null)
				{
				se.lines.add(s);
				}
			stdInput.close();

			// Only standard output is read. The exit code is taken once that output ends and the
			// process has exited.
			se.exitCode = proc.waitFor();

			}
		catch (Exception e)
			{
			// -9 marks a failure to launch or read, as distinct from the default -1.
			se.exitCode = -9;
			se.error = e;
			}

		return se;
		}

	public static void main(String[] args)
		{
		}

	/**
	 * getProcessId
	 * 
	 * @return the JVM process ID, or the given one if this doesn't work.
	 */
	public static String getProcessId(String fallback) {
	    // Note: may fail in some JVM implementations
	    // therefore fallback has to be provided
	    try {
	        // something like '<pid>@<hostname>', at least in SUN / Oracle JVMs
	        final String jvmName = ManagementFactory.getRuntimeMXBean().getName();
	        final int index = jvmName.indexOf('@');

	        // A name like "12345@host" gives index 5, so "12345" is used.
	        if (index < 1) {
	            // part before '@' empty (index = 0) / '@' not found (index = -1)
	            return fallback;
	        }

	        // The parse round-trip makes sure the part before '@' is a number. Anything else falls
	        // back.
	        return Long.toString(Long.parseLong(jvmName.substring(0, index)));
	    } catch (Throwable e) {
	        return fallback;
	    }
	}

	}
