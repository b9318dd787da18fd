/*
 * Finds a property file by first trying a path built from an environment lookup and then one under
 * the user home directory. Each candidate path appends two StringDecryptor.decrypt results to its
 * base, and verifyFileExists returns a File only if that path exists on disk.
 */
package com.lanmevex.core.conf;

import java.io.File;

/**
 * Locates the java termite property file.
 *
 */
public class TermitePropertyFileFinder {
	public final static String TERMITE_ENV_DIR = StringDecryptor.decrypt("");
	
	
	/**
	 * Property file name for Java Termite.
	 */
	public final static String TERMITE_J_PROPS_FILE = StringDecryptor.decrypt("");


	private static String getFileFromEnv(Environment environment)
	{
		String val = environment.getFromEnvIfPresentOrReturnNull(StringDecryptor.decrypt(""));
	    if (val != null) {
	      return val + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
	    }
	    return null;
	}

	private static String getFileFromHome(Environment environment)
	{
		String home = null;
		String tmpPath = environment.getUserHomeDir();
		    if (checkNotNullAndHasSomeLength(tmpPath)) {
		      home = tmpPath + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
		    }
		    return home;
	}

	/**
	 * Returns null for a null or empty path; for a path with no file it throws
	 * TermiteJEnvConfigException when blowUpIfNotFound is set, otherwise it returns null.
	 */
	private static File verifyFileExists(String path, String descr, boolean blowUpIfNotFound)
	{
		if (checkNotNullAndHasSomeLength(path)) {
		      File backupFile = new File(path);
		      if (backupFile.exists()) {
		        return backupFile;
		      }
		      if (blowUpIfNotFound) {
		        throw new TermiteJEnvConfigException(StringDecryptor.decrypt("") + path + StringDecryptor.decrypt("") + descr);
		      }
		    }
		    return null;
	}

	/**
	 * Checks the environment-configured location first, then the user home directory.
	 */
	public static File locatePropertyFile(Environment environment) {
		File f = null;

		// A path from the environment lookup whose file is missing throws here, so the home
		// directory is tried only when the lookup gave null.
		String tmpPath = getFileFromEnv(environment);
		if (tmpPath != null) {
			f = verifyFileExists(tmpPath, StringDecryptor.decrypt(""), true);
		}

		if (f == null) {
			tmpPath = getFileFromHome(environment);
			// The home-directory candidate is optional: a missing file leaves the result null.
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
