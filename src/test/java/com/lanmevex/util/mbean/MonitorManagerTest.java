/*
 * Checks that MonitorManager.report publishes progress text through an MBean on the platform MBean
 * server, named with the current thread's id and holding one text per state slot.
 */
package com.lanmevex.util.mbean;

import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

public class MonitorManagerTest {

	@Test
	public void reportReachesTheThreadMonitorOverJmx() throws Exception {
		// USE is read once when the class loads, so the switch is set before the first use
		System.setProperty("TERMITEJ_JMX", "true");
		assertTrue(MonitorManager.USE);
		MonitorManager.report(2, "step two");
		MonitorManager.report(7, "step other");

		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// Level 2 shows in StateL2, while level 7 ends up in StateL3. StateL1 holds the line
		// written when the monitor on this thread is set up.
		ObjectName name = new ObjectName("com.lanmevex.util.mbean:type=Monitor-" + Thread.currentThread().getId());
		assertTrue(mbs.isRegistered(name));
		assertTrue(((String) mbs.getAttribute(name, "StateL1")).endsWith(":: Initialising Monitor On Thread "
				+ Thread.currentThread().getId()));
		assertTrue(((String) mbs.getAttribute(name, "StateL2")).endsWith(":: step two"));
		assertTrue(((String) mbs.getAttribute(name, "StateL3")).endsWith(":: step other"));
	}
}
