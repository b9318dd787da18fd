package com.lanmevex.util;

/**
 * A key and its value, such as a directive read from a dictionary line.
 */
public class KeyValuePair {

	public final String key;
	public final String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
