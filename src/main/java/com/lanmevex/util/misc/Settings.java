package com.lanmevex.util.misc;

import com.lanmevex.util.text.StringyUtils;

import java.util.HashMap;

public class Settings extends HashMap<String, String>
	{
	private static final long serialVersionUID = 1L;

	/**
	 * Guess if the string typically means yes.
	 * 
	 * @param text Any string
	 * @return true if it looks like a yes.
	 */
	public static boolean looksLikeAYes(String text)

		{
		if (text == null)
			{
			return false;
			}

		// The text is trimmed and lower-cased, so " YES " matches. Null and any other word return
		// false.
		String v = StringyUtils.toLowerCase(text.trim());

		return "1".equals(v) || "true".equalsIgnoreCase(v) || "yes".equals(v) || "on".equals(v);
		}

	}
