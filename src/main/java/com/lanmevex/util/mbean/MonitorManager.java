/*
 * Gives each thread its own Monitor, registered with the platform MBean server under a name
 * containing the thread id, and routes report calls to it. The TERMITEJ_JMX setting, read once
 * through EnvTool at class load, switches this on. When it is false, report does nothing and no
 * monitor is created. Monitors are cached by thread id in a concurrent map and never removed.
 */
package com.lanmevex.util.mbean;

import com.lanmevex.util.misc.EnvTool;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.pmw.tinylog.Logger;

public class MonitorManager {

	private static Map<Long, Monitor> thread2Bean = new ConcurrentHashMap<>();

	public static final boolean USE = EnvTool.isTrue("TERMITEJ_JMX");

	static {

		if (USE) {
			Logger.info("Starting up JMX Monitor Manager");
			try {
				// make sure the platform MBean server is available
				ManagementFactory.getPlatformMBeanServer();
			}
			catch (Exception e) {
				Logger.warn("Cannot start MMX Monitor; you wont be able to track this session");
				Logger.error(e);
			}
		}
	}

	public static final void report(int level, String statement) {

		if (!USE) {
			return;
		}

		Monitor mbean = getMonitor();

		if (mbean == null) {
			return;
		}

		if (level == 1) {
			mbean.setStateL1(statement);
		}
		else if (level == 2) {
			mbean.setStateL2(statement);
		}
		else {
			mbean.setStateL3(statement);
		}
	}

	public static Monitor getMonitor() {

		Monitor mbean = thread2Bean.get(Thread.currentThread().getId());
		if (mbean != null) {
			return mbean;
		}

		mbean = new Monitor();
		// If registration fails, the monitor is still cached below, so registration is not retried
		// for this thread.
		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = new ObjectName("com.lanmevex.util.mbean:type=Monitor-"
					+ Thread.currentThread().getId());
			mbs.registerMBean(mbean, name);
		}
		catch (Exception e) {
			Logger.warn("Cannot start MMX Monitor; you wont be able to track this session");
			Logger.error(e);
		}
		thread2Bean.put(Thread.currentThread().getId(), mbean);

		// report looks the monitor up again and finds it in the map just filled, so no second
		// monitor is created.
		report(1, "Initialising Monitor On Thread " + Thread.currentThread().getId());

		return mbean;
	}

	public static void init() {
		Logger.info("MonitorManager Installed: Using JMX: {}", USE);
	}
}
