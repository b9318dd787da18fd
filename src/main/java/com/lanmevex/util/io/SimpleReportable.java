/*
 * Collects reported text and formatted throwable messages, in arrival order, into one in-memory
 * list that getMessages hands out directly.
 */
package com.lanmevex.util.io;

import com.lanmevex.common.err.ExceptionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Very simple impl of a {@link Reportable}
 */
public class SimpleReportable implements Reportable {

	private List<String> message = new ArrayList<>();
	private static final long serialVersionUID = 1l;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lanmevex.util.io.Reportable#report(java.lang.String)
	 */
	@Override
	public void report(String text) {
		message.add(text);
	}

	public void report(Throwable error) {
		message.add(ExceptionUtils.niceException(error));
	}

	/**
	 * The level is ignored, so the text is stored like any other report.
	 */
	public void report(String text, int level) {
		report(text);
	}

	/**
	 * Returns the backing list itself, so later reports appear in it and callers can change it.
	 */
	public Collection<String> getMessages() {
		return message;
	}

}
