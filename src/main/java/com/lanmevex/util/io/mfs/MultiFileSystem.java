/*
 * Keeps versioned copies of named files under a base directory, with one subdirectory per file
 * name and each copy named after the file plus a random UUID suffix. putFile copies content in
 * unless the ChecksumStrategy finds an equal copy already stored, in which case it bumps that
 * copy's modification time. getLatestCopy returns the copy with the newest modification time.
 * delete moves a name's whole subdirectory into .trash, which emptyTrash clears. Names starting
 * with '.' are reserved for .trash and the .scibitemfs marker that the static is() check reads.
 */
package com.lanmevex.util.io.mfs;

import com.lanmevex.util.io.InputOutputUtils;
import com.lanmevex.util.text.StringyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.pmw.tinylog.Logger;

public class MultiFileSystem {

	/**
	 * Root holding one subdirectory per stored name, plus the reserved dot entries.
	 */
	private File base;

	/**
	 * Receives whole name directories from delete; emptyTrash removes its children.
	 */
	private File trash;

	/**
	 * Decides whether an incoming file duplicates a copy already stored under its name.
	 */
	private ChecksumStrategy checksumStrategy;

	/**
	 * Marker file whose '_sysroot' prefix lets is() recognise this base.
	 */
	private File indicator;

	public MultiFileSystem(File base) throws IOException {
		this(base, new MD5ChecksumStrategy());
	}

	/**
	 * Creates the base and .trash directories and writes the marker, which records the absolute
	 * base path.
	 */
	public MultiFileSystem(File base, ChecksumStrategy checksumStrategy) throws IOException {
		this.base = base;
		this.checksumStrategy = checksumStrategy;

		InputOutputUtils.mkdir(base);

		trash = new File(base, ".trash");
		InputOutputUtils.mkdir(trash);

		indicator = new File(base, ".scibitemfs");
		InputOutputUtils.write(indicator, "_sysroot=" + base.getAbsolutePath());
	}

	/**
	 * Store the stream in the managed file system; if an equal file already exists in the store, then do not
	 * store it again
	 * 
	 * @param is
	 * @param fileName
	 * @return the instance of the File that holds the contents
	 * @throws IOException
	 */
	public File putFile(InputStream is, String fileName) throws IOException {

		File tmpDir = null;
		File ret = null;

		if ((is == null) || (fileName == null)) {
			throw new IOException("Null stream or name passed");
		}

		if (fileName.startsWith(".")) {
			throw new IOException(
					"Cannot store files prefixed with '.' as these are reserved for system use");
		}

		try {
			// The stream is written under the caller's name first, because putFile(File) takes the
			// stored name from the file; the finally block removes the temporary directory whether
			// or not storing succeeded.
			tmpDir = InputOutputUtils.createTempDir("termite-mfs");
			File tmpFile = new File(tmpDir, fileName);
			InputOutputUtils.write(tmpFile, is);
			ret = putFile(tmpFile);
		}
		finally {
			FileUtils.deleteDirectory(tmpDir);
		}

		return ret;
	}

	public File putFile(File file) throws IOException {

		if (file == null) {
			throw new IOException("Null file passed");
		}

		if (file.getName().startsWith(".")) {
			throw new IOException(
					"Cannot store files prefixed with '.' as these are reserved for system use");
		}

		// For example, a file named report.csv is kept in base/report.csv as report.csv.<uuid>.
		File dir = getDirectoryForFile(file);
		InputOutputUtils.mkdir(dir);

		// synchronize on the dir's path, so we do not have conflicting state between check and write
		synchronized (dir.getAbsolutePath().intern()) {
			// Each existing copy is compared with the incoming file and the first equal one is
			// reused, so storing the same content twice leaves a single copy.
			File[] files = dir.listFiles();
			for (File stored : files) {
				// if the files are equal no need to re-write the file, just bump the last modified time
				// so we can purge old files if needbe
				if (checksumStrategy.equals(stored, file)) {
					// getLatestCopy orders copies by modification time, so touching the reused
					// copy makes it the one returned for this name.
					stored.setLastModified(System.currentTimeMillis());
					doSleep(2);
					return stored;
				}
			}

			// The random suffix keeps copies of one name distinct; copyFile with false does not
			// keep the source timestamp, so the new copy gets the current time and becomes the
			// latest.
			File ret = new File(dir, file.getName() + "." + UUID.randomUUID());
			FileUtils.copyFile(file, ret, false);
			return ret;
		}
	}

	public File getLatestCopy(File file) throws IOException {
		return getLatestCopy(file.getName());
	}

	/**
	 * Returns null when nothing has been stored under the name; otherwise returns the
	 * newest-modified entry in base/<name> whose name starts with the given name.
	 */
	public File getLatestCopy(String file) throws IOException {
		File dir = getDirectoryForFile(file);
		if (!dir.exists()) {
			return null;
		}
		File[] files = dir.listFiles();
		// newest first
		Arrays.sort(files, (File f1, File f2) -> {
			return Long.compare(f2.lastModified(), f1.lastModified());
		});

		synchronized (dir) {
			for (File t : files) {
				if (t.getName().startsWith(file)) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Deletes each child of .trash quietly, leaving the .trash directory itself in place.
	 */
	public synchronized void emptyTrash() throws IOException {
		synchronized (trash) {
			File[] files = trash.listFiles();
			for (File file : files) {
				InputOutputUtils.deleteVeryQuietly(file);
			}
		}
	}

	/**
	 * Resolves base/<name> and passes it to delete, which uses only its last path element, so
	 * every copy stored under the name goes.
	 */
	public boolean deleteByName(String name) throws IOException {
		File dir = getDirectoryForFile(name);
		return delete(dir);
	}

	/**
	 * Only the file's name matters, so all copies under that name are removed, not just this one;
	 * returns false when nothing was stored under it.
	 */
	public boolean delete(File file) throws IOException {
		File dir = getDirectoryForFile(file);
		if (!dir.exists()) {
			return false;
		}
		synchronized (dir) {
			// trash may already exists, so handle it here
			File oldTrash = new File(trash, dir.getName());
			if (oldTrash.exists()) {
				oldTrash.renameTo(new File(oldTrash.getParentFile(), oldTrash.getName() + "."
						+ UUID.randomUUID().toString()));
			}

			FileUtils.moveDirectory(dir, oldTrash);
		}
		return true;
	}

	public File getDirectoryForFile(File file) {
		return getDirectoryForFile(file.getName());
	}

	private File getDirectoryForFile(String file) {
		return new File(base, file);
	}

	private void doSleep(long mils) {
		try {
			Thread.sleep(mils);
		}
		catch (Throwable t) {
			//NOOP
		}
	}

	/**
	 * Returns stored names in sorted order, skipping dot-prefixed entries such as .trash.
	 */
	public Collection<String> getFileList() {
		Set<String> names = new TreeSet<>();
		File[] children = base.listFiles();
		for (File child : children) {
			if (child.isDirectory() && !child.getName().startsWith(".")) {
				names.add(child.getName());
			}
		}
		return names;
	}

	public void writeStream(String name, InputStream is) throws IOException {
		putFile(is, name);
	}

	/**
	 * Throws FileNotFoundException rather than returning null when no copy exists; the caller must
	 * close the returned stream.
	 */
	public InputStream getLatestCopyStream(String name) throws IOException {
		File lc = this.getLatestCopy(name);
		if (lc == null) {
			throw new FileNotFoundException(name);
		}
		return new FileInputStream(lc);
	}

	public boolean hasFile(String name) throws IOException {
		File lc = this.getLatestCopy(name);
		return lc != null;
	}

	/**
	 * Accepts a directory only if its marker file is readable and starts with '_sysroot', as the
	 * constructor writes it; any read error is logged and yields false.
	 */
	public static boolean is(File base) {
		File indicator = new File(base, ".scibitemfs");
		if (!indicator.exists() || !indicator.isFile() || !indicator.canRead()) {
			return false;
		}
		try {
			String str = InputOutputUtils.toString(indicator);
			if (StringyUtils.isEmptyString(str)) {
				return false;
			}
			return str.startsWith("_sysroot");
		}
		catch (Throwable t) {
			Logger.error(t);
			return false;
		}
	}

	public File getBase() {
		return base;
	}
}
