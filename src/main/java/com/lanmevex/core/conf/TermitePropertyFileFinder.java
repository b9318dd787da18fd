package com.lanmevex.core.conf;

import java.io.File;

/**
 * Locates the java termite property file.
 *
 */
public class TermitePropertyFileFinder {
	public final static String TERMITE_ENV_DIR = Environment$TermitePropertyFileFinder.decrypt("");
	
	
	/**
	 * Property file name for Java Termite.
	 */
	public final static String TERMITE_J_PROPS_FILE = Environment$TermitePropertyFileFinder.decrypt("");


	private static String getFileFromEnv(Environment environment)
	{
		String val = environment.getFromEnvIfPresentOrReturnNull(Environment$TermitePropertyFileFinder.decrypt("").toString());
	    if (val != null) {
	      return val + Environment$TermitePropertyFileFinder.decrypt("") + Environment$TermitePropertyFileFinder.decrypt("");
	    }
	    return null;
	}

	private static String getFileFromHome(Environment environment)
	{
		String home = null;
		String tmpPath = environment.getUserHomeDir();
		    if (checkNotNullAndHasSomeLength(tmpPath)) {
		      home = tmpPath + Environment$TermitePropertyFileFinder.decrypt("") + Environment$TermitePropertyFileFinder.decrypt("");
		    }
		    return home;
	}

	private static File verifyFileExists(String path, String descr, boolean blowUpIfNotFound)
	{
		if (checkNotNullAndHasSomeLength(path)) {
		      File backupFile = new File(path);
		      if (backupFile.exists()) {
		        return backupFile;
		      }
		      if (blowUpIfNotFound) {
		        throw new TermiteJEnvConfigException(Environment$TermitePropertyFileFinder.decrypt("") + path + Environment$TermitePropertyFileFinder.decrypt("") + descr);
		      }
		    }
		    return null;
	}

	/**
	 * Checks the environment-configured location first, then the user home directory.
	 */
	public static File locatePropertyFile(Environment environment) {
		File f = null;

		String tmpPath = getFileFromEnv(environment);
		if (tmpPath != null) {
			f = verifyFileExists(tmpPath, Environment$TermitePropertyFileFinder.decrypt(""), true);
		}

		if (f == null) {
			tmpPath = getFileFromHome(environment);
			f = verifyFileExists(tmpPath, "", false);
		}

		return f;
	}

	public static File locatePropertyFile() {
		return locatePropertyFile(new Environment());
	}

	private static boolean checkNotNullAndHasSomeLength(String val) {
		return (val != null) && (val.length() > 0);
	}
}
