package com.lanmevex.util.misc;

import com.lanmevex.util.collect.Options;
import com.lanmevex.util.text.StringyUtils;

public class EnvTool
	{

	/**
	 * Check if the value is relatively true
	 * 
	 * @param key environment variable or system property name
	 * @return true if the value looks like a yes
	 */
	public static boolean isTrue(String key)
		{
		String value = EnvTool.getValue(key);
		return Options.looksLikeAYes(value);
		}

	/**
	 * Check if the value is relatively false
	 * 
	 * @param key environment variable or system property name
	 * @return true if the value looks like a no
	 */
	public static boolean isFalse(String key)
		{
		String value = EnvTool.getValue(key);
		return Options.looksLikeANo(value);
		}

	public static String getValue(String key)
		{
		return getValue(key, EnvTool.DEFAULT);
		}

	public static String getValue(String key, int mode)
		{
		// Both sources are read up front, and the mode decides which one wins.
		String env = System.getenv(key);
		String prop = System.getProperty(key);

		// A mode matching no branch returns null.
		String finalv = null;
		if (mode == EnvTool.ENV_THEN_PROPS)
			{
			finalv = env;
			// An empty environment value counts as unset, so the system property is used instead.
			if (StringyUtils.isEmptyString(finalv))
				{
				finalv = prop;
				}
			}
		else if (mode == EnvTool.PROPS_THEN_ENV)
			{
			finalv = prop;
			if (StringyUtils.isEmptyString(finalv))
				{
				finalv = env;
				}
			}
		return finalv;
		}

	public static int ENV_THEN_PROPS = 1;

	public static int PROPS_THEN_ENV = 2;

	public static int DEFAULT = ENV_THEN_PROPS;

	}
