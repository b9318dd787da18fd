package com.lanmevex.util.text;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

/**
 * Static string helpers used across the library.
 */
public class StringyUtils {

	private static final String REGEX_SPECIAL_CHARS = "\\.[]{}()<>*+-=!?^$|";

	/**
	 * @return the string forms of the items, separated by separator; a null item gives "null".
	 */
	public static String join(Iterable<?> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<?> it = items.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	public static String join(Object[] items, String separator) {
		return join(Arrays.asList(items), separator);
	}

	/**
	 * @return true when s is null or has no characters.
	 */
	public static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}

	public static String toLowerCase(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}

	public static char toUpperCase(char c) {
		return Character.toUpperCase(c);
	}

	/**
	 * Replaces every occurrence of the literal text find (not a regex) with repl.
	 */
	public static String fastReplace(String s, String find, String repl) {
		if (s == null || find == null || find.length() == 0) {
			return s;
		}
		int at = s.indexOf(find);
		if (at == -1) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int from = 0;
		while (at != -1) {
			sb.append(s, from, at).append(repl);
			from = at + find.length();
			at = s.indexOf(find, from);
		}
		return sb.append(s, from, s.length()).toString();
	}

	/**
	 * @return the index of the first c at or after from, or -1.
	 */
	public static int walkForwardsTo(String s, int from, char c) {
		return s.indexOf(c, Math.max(0, from));
	}

	/**
	 * @return the index of the last word character at or before from, or -1.
	 */
	public static int walkBackwardsToWordChar(String s, int from) {
		for (int i = Math.min(from, s.length() - 1); i >= 0; i--) {
			if (isWordChar(s.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of the last whitespace character at or before from, or -1.
	 */
	public static int walkBackwardsToSpace(String s, int from) {
		for (int i = Math.min(from, s.length() - 1); i >= 0; i--) {
			if (isJustWhitespace(s.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	public static boolean isJustWhitespace(char c) {
		return Character.isWhitespace(c);
	}

	/**
	 * @return the trimmed text as an int, or def when it is null or no int.
	 */
	public static int getIntegerSafe(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Puts a backslash before each character that has a meaning in a regex.
	 */
	public static String escapeSpecialRegexChars(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (REGEX_SPECIAL_CHARS.indexOf(c) != -1) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Removes the whitespace at both ends.
	 */
	public static String trimBothEnds(String s) {
		return s == null ? null : s.strip();
	}

	/**
	 * @return at most the first max characters of s.
	 */
	public static String substring(String s, int max) {
		if (s == null || s.length() <= max) {
			return s;
		}
		return s.substring(0, max);
	}

	/**
	 * Drops the tags, leaving a space where each stood so that words either side stay apart,
	 * then cleans the whitespace.
	 */
	public static String stripHtmlClever(String html) {
		if (html == null) {
			return null;
		}
		return cleanWhitespace(html.replaceAll("<[^>]*>", " "));
	}

	/**
	 * Each run of non-word characters becomes one space.
	 */
	public static String removeNonWordToSingleSpace(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		boolean inGap = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (isWordChar(c)) {
				sb.append(c);
				inGap = false;
			}
			else if (!inGap) {
				sb.append(' ');
				inGap = true;
			}
		}
		return sb.toString();
	}

	/**
	 * A word character as in the regex \w: an ASCII letter, digit or underscore.
	 */
	public static boolean isWordChar(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_';
	}

	/**
	 * @return true when s has at least one character and all are ASCII digits.
	 */
	public static boolean isJustNumbers(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the number of whitespace-separated parts (words) of s.
	 */
	public static int fastCountParts(String s) {
		int count = 0;
		boolean inPart = false;
		for (int i = 0; i < s.length(); i++) {
			if (isJustWhitespace(s.charAt(i))) {
				inPart = false;
			}
			else if (!inPart) {
				inPart = true;
				count++;
			}
		}
		return count;
	}

	/**
	 * @return true when s holds a word character or a Greek letter.
	 */
	public static boolean containsWordCharGreekSupport(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (isWordChar(c) || (c >= '\u0370' && c <= '\u03FF' && Character.isLetter(c))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each run of whitespace becomes one space, and both ends are trimmed.
	 */
	public static String cleanWhitespace(String s) {
		return s.strip().replaceAll("\\s+", " ");
	}

	/**
	 * @return the index, at or after from, of word in text where it stands as a whole word (no word
	 *         character just before or after it), or -1.
	 */
	public static int boundedWordIndex(String text, String word, int from) {
		int at = text.indexOf(word, Math.max(0, from));
		while (at != -1) {
			int end = at + word.length();
			boolean before = at == 0 || !isWordChar(text.charAt(at - 1));
			boolean after = end >= text.length() || !isWordChar(text.charAt(end));
			if (before && after) {
				return at;
			}
			at = text.indexOf(word, at + 1);
		}
		return -1;
	}

	/**
	 * Drops every character outside ASCII.
	 */
	public static String asciiOnly(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 128) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
