package com.lanmevex.termitej.lingua.charmatch;

import java.text.Normalizer;

/**
 * The non-English letters that have an English (ASCII) letter equivalent: those whose canonical
 * decomposition is one ASCII letter followed by combining marks, such as the accented Latin letters.
 */
public class NEng2EngResource {

	/** Every character returned lies below this value. */
	private static final int LIMIT = 8500;

	public static char[] getNENGCharArray() {
		StringBuilder sb = new StringBuilder();
		for (char c = 128; c < LIMIT; c++) {
			if (hasEnglishEquivalent(c)) {
				sb.append(c);
			}
		}
		return sb.toString().toCharArray();
	}

	private static boolean hasEnglishEquivalent(char c) {
		String d = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
		if (d.length() < 2 || d.charAt(0) >= 128 || !Character.isLetter(d.charAt(0))) {
			return false;
		}
		for (int i = 1; i < d.length(); i++) {
			if (Character.getType(d.charAt(i)) != Character.NON_SPACING_MARK) {
				return false;
			}
		}
		return true;
	}
}
