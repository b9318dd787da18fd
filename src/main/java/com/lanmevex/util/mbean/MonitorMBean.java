/*
 * Management interface naming what JMX exposes for a Monitor: three status lines, start time and
 * thread id.
 */
package com.lanmevex.util.mbean;

import java.util.Date;

public interface MonitorMBean {

	void setStateL1(String state);

	String getStateL1();

	void setStateL2(String state);

	String getStateL2();

	void setStateL3(String state);

	String getStateL3();

	Date getStart();

	long getThreadId();

}
