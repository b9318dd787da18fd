/*
 * Unchecked exception for input/output failures, so callers need not declare or catch it.
 */
package com.lanmevex.util.io;

/**
 * An unchecked input/output failure.
 */
public class IORuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IORuntimeException(String message) {
		super(message);
	}
}
