package com.lanmevex.core.format;

/**
 * Holding exception for wrapping up non-checked exceptions during
 * data formatting.
 * 
 *
 */
public class FormatterException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FormatterException() {
		super();
	}
	
	public FormatterException(String msg) {
		super(msg);
	}
	
	public FormatterException(Throwable throwable) {
		super(throwable);
	}
	
	public FormatterException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
