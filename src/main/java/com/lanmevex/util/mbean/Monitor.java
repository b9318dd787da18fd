/*
 * Holds three timestamped status lines, a thread id and a creation time, exposed over JMX through
 * MonitorMBean; MonitorManager creates one per thread and writes its lines. Each setter prefixes
 * the text with the current date and the id of the calling thread, which can differ from the
 * stored threadId.
 */
package com.lanmevex.util.mbean;

import java.util.Date;

public class Monitor implements MonitorMBean {

	private String stateLine1;
	private String stateLine2;
	private String stateLine3;
	private long threadId;

	@Override
	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public Monitor() {
		threadId = Thread.currentThread().getId();
	}

	private Date start = new Date();

	@Override
	public void setStateL1(String state) {
		stateLine1 = new Date() + " @ Thread" + Thread.currentThread().getId() + " :: " + state;
	}

	@Override
	public String getStateL1() {
		return stateLine1;
	}

	@Override
	public void setStateL2(String state) {
		stateLine2 = new Date() + " @ Thread" + Thread.currentThread().getId() + " :: " + state;
	}

	@Override
	public String getStateL2() {
		return stateLine2;
	}

	@Override
	public void setStateL3(String state) {
		stateLine3 = new Date() + " @ Thread" + Thread.currentThread().getId() + " :: " + state;
	}

	@Override
	public String getStateL3() {
		return stateLine3;
	}

	@Override
	public Date getStart() {
		return start;
	}

}
