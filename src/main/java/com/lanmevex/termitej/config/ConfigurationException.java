package com.lanmevex.termitej.config;

/**
 * An annotator or the API could not be configured.
 */
public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}
}
