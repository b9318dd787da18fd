package com.lanmevex.util.io;

import com.lanmevex.common.err.ExceptionUtils;

/**
 * Used to cloak text in a symmetric manner.
 */
public class Px {

	/**
	 * Source characters
	 */
	static String source = "abcdefghijklmnopqrstuvwxyz.! ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * Target characters
	 */
	static String target = "jQ9qA8ZiWmSrc7wXEofeDCb6RFvVpT5nGz BudY4HNUy3aJt2MIk1gsKOh0x.LPl!";

	/**
	 * Convert the supplied string
	 * 
	 * @param text
	 * @return The encoded text
	 */
	public static String to(String text) {
		final char chars[] = new char[text.length()];

		for (int i = 0; i < text.length(); i++) {
			int pos = source.indexOf(text.charAt(i));
			if (pos == -1) {
				chars[i] = text.charAt(i);
			} else {
				chars[i] = target.charAt(pos);
			}
		}
		return new String(chars);
	}

	/**
	 * Convert the supplied text
	 * 
	 * @param text
	 * @return The decoded text
	 */
	public static String from(String text) {
		final char chars[] = new char[text.length()];
		for (int i = 0; i < text.length(); i++) {
			int pos = target.indexOf(text.charAt(i));
			if (pos == -1) {
				chars[i] = text.charAt(i);
			} else {
				chars[i] = source.charAt(pos);
			}
		}
		return new String(chars);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		while (true) {
			String input = InputOutputUtils.ask("String>");
			System.err.println("From (dec):" + from(input));
			System.err.println("To (enc):" + to(input));
		}
	}

	/**
	 * Encode the nice message of the supplied throwable
	 * 
	 * @param throwable
	 * @return The encoded message
	 */
	public static String to(Throwable throwable) {
		return to(ExceptionUtils.niceException(throwable));
	}

}
