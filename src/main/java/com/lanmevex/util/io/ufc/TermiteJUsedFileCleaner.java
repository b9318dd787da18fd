package com.lanmevex.util.io.ufc;

import java.io.File;

/**
 * Used by TermiteJ to mark files and folders it has created that it no longer needs.
 *
 */
public interface TermiteJUsedFileCleaner {

	/**
	 * Register a File to be deleted when appropriate
	 * 
	 * @param f
	 */
	public void registerUsedFile(File f);

	/**
	 * Register a File to be deleted when appropriate
	 * 
	 * @param s
	 *            The absolute path of a file or folder to be registered.
	 */
	public void registerUsedFile(String s);

	/**
	 * Delete any registered files that are no longer needed.
	 * 
	 * @return true if success, otherwise false.
	 */
	public boolean cleanAndWait();

	/**
	 * Should wrap up the clean and wrap action and do any clean normal shutdown actions such as closing the
	 * reference file.
	 * 
	 * @return true if success, otherwise false.
	 */
	public boolean cleanAndClose();

	/**
	 * Register a file path and keep it for minimum of seconds.
	 * 
	 * @param file
	 * @param keepForSeconds
	 */
	public void registerUsedFileWithMinimumSeconds(String file, int keepForSeconds);

	/**
	 * Register a file path and keep it for minimum of seconds.
	 * 
	 * @param file
	 * @param keepForSeconds
	 */
	void registerUsedFileWithMinimumSeconds(File file, int keepForSeconds);
}
