/*
 * The instance methods only hand files to the JVM's delete-on-exit list and report cleaning as
 * done. The static cleanAndWait holds the sweep that ThreadedUsedFileCleaner runs over its map of
 * paths to keep-until times.
 */
package com.lanmevex.util.io.ufc;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.pmw.tinylog.Logger;

/**
 * Only marks files for deletion on JVM exit; does no cleaning of its own for TermiteJ
 *
 */
public class DefaultUsedFileCleaner implements TermiteJUsedFileCleaner {

	@Override
	public void registerUsedFile(File f) {
		// A null file is ignored, and any failure to mark the file for exit deletion is swallowed.
		if (f != null) {
			try {
				f.deleteOnExit();
			}
			catch (Throwable t) {
				// NOOP
			}
		}
	}

	@Override
	public void registerUsedFile(String f) {
		try {
			File file = new File(f);
			registerUsedFile(file);
		}
		catch (Exception e) {
			//NOOP
		}
	}

	/**
	 * The minimum time is not tracked here; the file is only marked for deletion at JVM exit.
	 */
	@Override
	public void registerUsedFileWithMinimumSeconds(String f, int seconds) {
		registerUsedFile(f);
	}

	@Override
	public void registerUsedFileWithMinimumSeconds(File f, int seconds) {
		registerUsedFile(f);
	}

	@Override
	public boolean cleanAndWait() {
		//NOOP
		return true;
	}

	@Override
	public boolean cleanAndClose() {
		return true;
	}

	public static boolean cleanAndWait(Map<String, Long> regMap) {
		return cleanAndWait(regMap, false);
	}

	/**
	 * Walks the map of path to keep-until time and deletes each existing path whose time has
	 * passed, or every existing path when closingDown is set. Entries are removed after the loop,
	 * not during it. For example, a path stored with 0 is deleted on the first sweep, while one
	 * kept until now plus 60000 ms survives the sweeps of the next minute.
	 */
	public static boolean cleanAndWait(Map<String, Long> regMap, boolean closingDown) {
		Logger.debug("Clean & Wait UFC... {}", closingDown);
		try {
			Set<String> keys = regMap.keySet();
			Set<String> keysToDelete = new HashSet<>();
			for (String key : keys) {
				try {
					File file = new File(key);
					if (file.exists()) {
						long retentionTime = regMap.get(key);
						if (retentionTime < -1) {
							if (closingDown) {
								retentionTime = 0;
							}
						}

						if (closingDown || (System.currentTimeMillis() > retentionTime)) {
							try {
								if (file.isDirectory()) {
									FileUtils.deleteDirectory(file);
								}
								else if (!file.delete()) {
									continue; // kept, so the next clean tries again
								}
								keysToDelete.add(key);
							}
							catch (Exception e) {
								Logger.warn(e);
							}
						}
					}
					else {
						// A path that no longer exists needs no cleaning, so its entry is dropped.
						keysToDelete.add(key);
					}
				}
				catch (Throwable t) {
				}
			}

			for (String key : keysToDelete) {
				regMap.remove(key);
			}

			return true;
		}
		catch (Throwable t) {
			Logger.debug("Error cleaning files: " + t);
			return false;
		}

	}
}
