/*
 * Tracks registered paths in a map from path to the time they must be kept until, and a daemon
 * thread runs the DefaultUsedFileCleaner sweep over that map every secs seconds. create starts the
 * thread and installs the cleaner as the TermiteJUFCRegister provider. setGo(false) and
 * cleanAndClose both interrupt the thread and sweep once more. cleanAndClose sets closing first,
 * so its sweep deletes every registered path whatever its time.
 */
package com.lanmevex.util.io.ufc;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.pmw.tinylog.Logger;

/**
 * A file cleaner backed by a background thread that cleans the registered files after each delay
 * and when it stops.
 *
 */
public class ThreadedUsedFileCleaner implements TermiteJUsedFileCleaner {

	/**
	 * Pause between sweeps, in seconds.
	 */
	private final int secs;

	/**
	 * Loop flag for the background thread; setGo(false) clears it, and so does an interrupt.
	 */
	private boolean go = true;

	private Thread runningThread;

	private ThreadedUsedFileCleaner(int seconds) {
		secs = seconds;
	}

	/**
	 * Once true, sweeps ignore keep-until times, and the thread skips its own final sweep because
	 * cleanAndClose runs it.
	 */
	private boolean closing = false;

	@Override
	public boolean cleanAndClose() {
		Logger.info("Clean & Close UFC {}", runningThread);
		// If the thread has already ended, no final sweep runs here.
		if (runningThread != null && runningThread.isAlive()) {
			closing = true;
			runningThread.interrupt();
			cleanAndWait();
		}
		return true;
	}

	/**
	 * Creates and starts the underlying thread.
	 * 
	 * @param seconds
	 *            The delay between runs in seconds.
	 * @return An instance of ThreadedUsedFileCleaner.
	 */
	public static ThreadedUsedFileCleaner create(int seconds) {

		ThreadedUsedFileCleaner cleaner = new ThreadedUsedFileCleaner(seconds);

		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					while (cleaner.go) {
						try {
							// Multiplying by 1000L keeps the product in long, so 60 becomes 60000
							// ms.
							Thread.sleep(cleaner.secs * 1000L);
						}
						catch (InterruptedException e) {
							Logger.info("Threaded UFC -> Interrupted");
							cleaner.go = false;
							return;
						}
						cleaner.cleanAndWait();
					}
				}
				finally {
					if (!cleaner.closing) {
						cleaner.cleanAndWait();
					}
					Logger.info("Threaded UFC -> Exiting");
				}
			}
		};

		Thread thread = new Thread(task);
		// a daemon, so a program that never stops the cleaner can still end
		thread.setDaemon(true);
		cleaner.runningThread = thread;
		thread.start();

		TermiteJUFCRegister.setProvider(cleaner);

		return cleaner;
	}

	/**
	 * Maps a path to the epoch millis it must be kept until, where 0 means the next sweep may
	 * delete it. The map is concurrent because registration and sweeping run on different threads.
	 */
	private Map<String, Long> regMap = new ConcurrentHashMap<>();

	@Override
	public void registerUsedFile(File f) {
		
		f.deleteOnExit();
		
		regMap.put(f.getAbsolutePath(), 0l);
	}

	@Override
	public void registerUsedFile(String fileStr) {
		// Unlike the File overload, this marks the path for exit deletion only if it already
		// exists.
		deleteFileOnExit(fileStr);
		regMap.put(fileStr, 0l);
	}

	private void deleteFileOnExit(String fileStr) {
		try {
			File f = new File(fileStr);
			if (f.exists()) {
				f.deleteOnExit();
			}
		}
		catch (Throwable t) {
			// NOOP
		}
	}

	@Override
	public boolean cleanAndWait() {
		return DefaultUsedFileCleaner.cleanAndWait(regMap, closing);
	}

	public boolean isGo() {
		return go;
	}

	public void setGo(boolean go) {

		this.go = go;

		if (!go) {
			if (runningThread != null && runningThread.isAlive()) {
				runningThread.interrupt();
			}
			cleanAndWait();
		}

	}

	@Override
	public void registerUsedFileWithMinimumSeconds(String file, int keepForSeconds) {
		deleteFileOnExit(file);
		// For example, 30 seconds registered at time T gives T plus 30000 ms, and a negative value
		// is stored as -1.
		long mustKeepUntil = keepForSeconds < 0 ? -1 : System.currentTimeMillis() + (keepForSeconds * 1000L);
		regMap.put(file, mustKeepUntil);
	}

	@Override
	public void registerUsedFileWithMinimumSeconds(File file, int keepForSeconds) {
		file.deleteOnExit();
		long mustKeepUntil = keepForSeconds < 0 ? -1 : System.currentTimeMillis() + (keepForSeconds * 1000L);
		regMap.put(file.getAbsolutePath(), mustKeepUntil);
		
	}

}
