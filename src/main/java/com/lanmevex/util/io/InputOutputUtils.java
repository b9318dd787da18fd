package com.lanmevex.util.io;

import com.lanmevex.util.collect.IterableIteratorWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.pmw.tinylog.Logger;

/**
 * Holds a variety of useful methods for doing input / output.
 */
public class InputOutputUtils {
	/**
	 * The temp dir java starts with
	 */
	final protected static String ORIGINAL_TEMP_DIR = System.getProperty("java.io.tmpdir");

	/**
	 * A constant for the number of seconds per day.
	 */
	public static final int SECS_PER_DAY = 60 * 60 * 24;

	/**
	 * The UTF-8 character set
	 */
	public static Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Do not construct
	 */
	protected InputOutputUtils() {
		super();
	}

	/**
	 * @param line
	 * @return True if the line should be ignored, which is any empty line and
	 *         any line that is null or starting with "#".
	 */
	static public boolean ignorable(String line) {
		if (line == null)
			return true;
		if (line.startsWith("#"))
			return true;
		if (line.trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * Return an {@link Iterable} to loop over the lines. This uses
	 * {@link IterableIteratorWrapper} internally. Be sure to close the stream!
	 * 
	 * @param f
	 * @return
	 * @throws IOException
	 */
	public static Iterable<String> lineIterator(File f) throws IOException {
		return lineIterator(f, false);
	}

	/**
	 * @param f
	 * @return
	 * @throws IOException
	 * @see #lineIterator(File)
	 */
	public static Iterable<String> lineIterator(String f) throws IOException {
		return lineIterator(new File(f), false);
	}

	/**
	 * @param file
	 * @param skipFirstLine
	 *            If true, skip the first line (I.e. for files with headers)
	 * @return {@link Iterator} of the lines in the file
	 * @throws IOException
	 */
	public static Iterable<String> lineIterator(File file, boolean skipFirstLine) throws IOException {
		InputStream stream = new FileInputStream(file);
		return lineIterator(stream, skipFirstLine);
	}

	/**
	 * @param inputStream
	 * @param skipFirstLine
	 *            If true, skip the first line (i.e. for files with headers)
	 * @return
	 * @throws IOException
	 */
	public static Iterable<String> lineIterator(InputStream inputStream, boolean skipFirstLine) throws IOException {
		Iterator<String> it = IOUtils.lineIterator(inputStream, "UTF-8");
		AutoClosingLineIterator iterator = new AutoClosingLineIterator(inputStream, it);
		if (skipFirstLine & it.hasNext())
			it.next();
		return new IterableIteratorWrapper<String>(iterator);

	}

	/**
	 * Very quietly close the stream (no exceptions, no errors)
	 * 
	 * @param stream
	 */
	public static void closeVeryQuietly(InputStream stream) {
		try {
			stream.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * Very quietly close the stream (no exceptions, no errors)
	 * 
	 * @param stream
	 */
	public static void closeVeryQuietly(OutputStream stream) {
		try {
			stream.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * Very quietly close the reader (no exceptions, no errors)
	 * 
	 * @param reader
	 */
	public static void closeVeryQuietly(BufferedReader reader) {
		try {
			reader.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * Create a file in the temp directory, and mark it for deletion upon exit.
	 * 
	 * @param prefix
	 *            File prefix.
	 * @param suffix
	 *            File suffix.
	 * @return Temp file.
	 * @throws IOException
	 *             if the temp file could not be created.
	 */
	public static File createTempFile(String prefix, String suffix) throws IOException {
		return createTemporaryFile(prefix, suffix, true);
	}

	/**
	 * Create a temporary file in the global tmp directory, optionally marking
	 * it for deletion on JVM exit.
	 * 
	 * @param prefix
	 *            Prefix of the filename
	 * @param suffix
	 *            Suffix (i.e. a typical file extension)
	 * @param delete
	 *            Whether to delete the file on JVM exit
	 * @return The file
	 * @throws IOException
	 *             If the creation failed
	 */
	public static File createTemporaryFile(String prefix, String suffix, boolean delete) throws IOException {
		prefix = prefix.replace(':', '_');
		prefix = prefix.replace('/', '_');
		prefix = prefix.replace('\\', '_');
		String name = prefix + UUID.randomUUID().toString() + suffix;
		File tmpFile = new File(getGlobalTmpDir(), name);
		Logger.trace("Created Temp File {}", tmpFile);
		try {
			if (tmpFile.createNewFile() == false) {
				throw new IOException("Could not create temp file: " + tmpFile.getAbsolutePath());
			}
			if (delete)
				tmpFile.deleteOnExit();
			return tmpFile;
		} catch (Throwable t) {
			throw new IOException("Could not create temp file: " + tmpFile.getAbsolutePath() + " / " + t, t);
		}

	}

	/**
	 * Create a file in the temp directory that is flagged for deletion upon
	 * exit.
	 * 
	 * @param prefix
	 *            File prefix.
	 * @param suffix
	 *            File suffix.
	 * @return Temp file.
	 * @throws IOException
	 *             if the temp file could not be created.
	 */
	public static File createDeleteOnExitTempFile(String prefix, String suffix) throws IOException {
		return createTemporaryFile(prefix, suffix, true);
	}

	/**
	 * Create a temporary directory
	 * 
	 * @param prefix
	 *            File prefix.
	 * @return Temp directory.
	 */
	public static File createTempDir(String prefix) throws IOException {
		String name = prefix + "_" + UUID.randomUUID().toString();
		File tmpDir = new File(getGlobalTmpDir(), name);
		mkdir(tmpDir);
		return tmpDir;
	}

	/**
	 * Make the directory and check that it is readable and writable.
	 * 
	 * @param dir
	 * @throws IOException
	 *             If there is a problem
	 */
	public static void mkdir(File dir) throws IOException {
		if (dir == null) {
			throw new IOException("Null dir passed");
		}
		if (!dir.exists()) {
			if (!dir.mkdir()) {
				throw new IOException("Cannot make directory " + dir.getAbsolutePath());
			}
		}

		if (!dir.isDirectory() || !dir.canRead() || !dir.canWrite()) {
			throw new IOException("File system problem with " + dir.getAbsolutePath() + " ? Dir:" + dir.isDirectory()
					+ ", Read:" + dir.canRead() + ", Write:" + dir.canWrite());
		}

	}

	/**
	 * Make a directory tree, or a single dir
	 * 
	 * @param base
	 * @param dirs
	 * @return
	 * @throws IOException
	 */
	public static File mkdir(File base, String... dirs) throws IOException {
		if (base == null)
			return base;
		mkdir(base);
		for (String d : dirs) {
			base = new File(base, d);
			mkdir(base);
		}
		return base;
	}

	/**
	 * Make a directory tree for the specified dirs under root
	 * 
	 * @param root
	 *            The root
	 * @param subdirs
	 *            All subdirs under root - i.e. with ["foo","bar","spaz"]
	 *            creates root/foo/bar/spaz
	 * @return The name of the leaf dir (i.e. the last one)
	 * @throws IOException
	 */
	public static File mkdirChain(File root, String... subdirs) throws IOException {
		if (root == null)
			throw new IOException("null root dir");
		mkdir(root);
		for (String d : subdirs) {
			root = new File(root, d);
			mkdir(root);
		}
		return root;
	}

	/**
	 * Make the specified dir
	 * 
	 * @param dir
	 */
	public static void mkdirQuietly(File dir) {
		try {
			mkdir(dir);
		} catch (Exception e) {
			Logger.error("Error making dir: " + dir.getAbsolutePath());
		}
	}

	private static File tmpdir = new File(System.getProperty("java.io.tmpdir"));

	/**
	 * Flatten mode where duplicate filenames ignored
	 */
	public static final int FLATTEN_MODE_IGNORE = 1;
	/**
	 * Flatten mode where duplicate file are overwritten
	 */
	public static final int FLATTEN_MODE_OVERWRITE = 2;
	/**
	 * Flatten mode where duplicate files trigger errors
	 */
	public static final int FLATTEN_MODE_ERROR = 3;

	/**
	 * Set the global tmp dir. This must not be null, a file, or unreadable /
	 * unwritable.
	 * 
	 * @param value
	 *            The absolute path the the global dir you want to set
	 * @return The value requested, or the default location if the new value is
	 *         invalid.
	 */
	public static File setGlobalTempDir(String value) {
		Logger.info("Attempting to set global tmp dir to " + value);
		try {
			File dir = new File(value);
			if (dir.exists() == false)
				mkdir(dir);
			if (dir.exists() == false || dir.isDirectory() == false || dir.canWrite() == false) {
				throw new IOException("New tmp dir of '" + value + "' is invalid. Restoring to default: "
						+ ORIGINAL_TEMP_DIR);
			}
			tmpdir = dir;
			System.setProperty("java.io.tmpdir", dir.getAbsolutePath());
			return dir;
		} catch (Exception e) {
			Logger.error(e);
			tmpdir = new File(ORIGINAL_TEMP_DIR);
			return tmpdir;
		}
	}

	/**
	 * @return The global tmp dir managed by this class
	 */
	public static File getGlobalTmpDir() {
		return tmpdir;
	}

	/**
	 * Get a BufferedOutputStream
	 * 
	 * @param file
	 * @throws FileNotFoundException
	 */
	public static BufferedOutputStream newBufferedOutputStream(File file) throws IOException {
		return newBufferedOutputStream(file, 512 * 1024);
	}

	/**
	 * Get a BufferedOutputStream
	 * 
	 * @param file
	 * @param buffer
	 *            Buffer size in bytes
	 * @return A BufferedOutputStream
	 * @throws FileNotFoundException
	 *             Easy
	 */
	public static BufferedOutputStream newBufferedOutputStream(File file, int buffer) throws IOException {
		return new BufferedOutputStream(new FileOutputStream(file), buffer);
	}

	/**
	 * Get a BufferedInputStream
	 * 
	 * @param file
	 * @return A BufferedInputStream
	 * @throws FileNotFoundException
	 */
	public static BufferedInputStream newBufferedInputStream(File file) throws IOException {
		return newBufferedInputStream(file, 512 * 1024);
	}

	/**
	 * Get a BufferedInputStream
	 * 
	 * @param file
	 * @param buffer
	 *            Buffer size in bytes
	 * @return A BufferedInputStream
	 * @throws FileNotFoundException
	 *             Easy
	 */
	public static BufferedInputStream newBufferedInputStream(File file, int buffer) throws IOException {
		return new BufferedInputStream(new FileInputStream(file), buffer);
	}

	/**
	 * Create an InputStream from the supplied string
	 * 
	 * @param string
	 * @return An InputStream of the string
	 */
	public static InputStream stringInputStream(String string) {
		return new ByteArrayInputStream(string.getBytes(UTF8));
	}

	/**
	 * Delete the supplied file as quietly as possible
	 * 
	 * @param file
	 * @return If the delete operation succeeded
	 */
	public static boolean deleteVeryQuietly(File file) {
		if (file == null)
			return false;
		try {
			return FileUtils.deleteQuietly(file);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Throw an exception if an I/O thread is interrupted
	 * 
	 * @deprecated You should use {@link #currentThreadInterruptedCheck()}
	 */
	@Deprecated
	public static void threadInterruptedCheck() {
		if (Thread.interrupted())
			throw new IORuntimeException("I/O Thread Interrupted " + new Date());
	}

	/**
	 * Throw an exception if an I/O thread is interrupted
	 */
	public static void currentThreadInterruptedCheck() {
		if (Thread.currentThread().isInterrupted())
			throw new IORuntimeException("I/O Thread Interrupted " + new Date());
	}

	/**
	 * Write the supplied collection as a {@link String} to the file. "write
	 * through" in that the file is open/closed for each call.
	 * 
	 * @param file
	 * @param lines
	 * @param header
	 *            Any header lines; each is written prefixed with "#"
	 * @throws IOException
	 *             Its a file, what do you expect?
	 */
	public static void write(File file, Collection<String> lines, String... header) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String comment : header) {
			sb.append('#');
			sb.append(comment);
			sb.append('\n');
		}
		for (String line : lines) {
			sb.append(line);
			sb.append('\n');
		}
		write(file, sb.toString());
	}

	/**
	 * Write the supplied string to the file. This "write through" in that the
	 * file is open/closed for each call.
	 * 
	 * @param out
	 * @param content
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void write(File out, String content) throws IOException {
		FileOutputStream fos = new FileOutputStream(out);
		try {
			IOUtils.write(content, fos, UTF8);
		} finally {
			IOUtils.closeQuietly(fos);
		}
	}

	/**
	 * Write the supplied {@link InputStream} to the file and close it when
	 * done. "write through" in that the file is open/closed for each call.
	 * 
	 * @param file
	 * @param input
	 * @throws IOException
	 */
	public static void write(File file, InputStream input) throws IOException {
		BufferedOutputStream fos = null;
		try {
			fos = newBufferedOutputStream(file);
			IOUtils.copy(input, fos);
		} finally {
			closeVeryQuietly(input);
			closeVeryQuietly(fos);
		}
	}

	/**
	 * Parse the file to a string. No windows CR / LF conversions are done.
	 * 
	 * @param file
	 * @return as a {@link String}
	 */
	public static String toString(File file) throws IOException {
		return toString(new FileInputStream(file));
	}

	/**
	 * Parse the {@link Reader} to a string and close it when completed.
	 * 
	 * @param reader
	 * @return as a {@link String}
	 */
	public static String toString(Reader reader) throws IOException {
		try {
			return IOUtils.toString(reader);
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * Parse the {@link InputStream} to a string and close it when done (into
	 * UTF-8)
	 * 
	 * @param stream
	 * @return
	 */
	public static String toString(InputStream stream) throws IOException {
		try {
			return IOUtils.toString(stream, "UTF-8");
		} finally {
			IOUtils.closeQuietly(stream);
		}
	}

	/**
	 * Read the supplied file and de-serialize the object
	 * 
	 * @param fileName
	 * @return A deserialized object
	 * @throws IOException
	 */
	public static Object readObject(File fileName) throws IOException {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(fileName));
			return ois.readObject();
		} catch (ClassNotFoundException c) {
			throw new IOException(c);
		} finally {
			IOUtils.closeQuietly(ois);
		}
	}

	/**
	 * Write the serializable object to the specified file and close the file.
	 * 
	 * @param fileName
	 * @param obj
	 * @throws IOException
	 */
	public static void writeObject(Serializable obj, File fileName) throws IOException {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(fileName));
			oos.writeObject(obj);
		} finally {
			IOUtils.closeQuietly(oos);
		}
	}

	/**
	 * Get a byte array serialized version of the object. This creates a memory
	 * buffer, so beware of large objects.
	 * 
	 * @param obj
	 * @throws IOException
	 */
	public static byte[] toObjectByteArray(Serializable obj) throws IOException {
		ObjectOutputStream oos = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			return bos.toByteArray();
		} finally {
			IOUtils.closeQuietly(oos);
		}
	}

	/**
	 * Helper to ignore OS specific files
	 * 
	 * @param file
	 * @return True if the file is a system file we care to ignore
	 */
	public static boolean isSystemFile(File file) {
		return file != null
				&& (isSystemFile(file.getName()) || (file.isDirectory() && file.getName().equals("__MACOSX")));
	}

	/**
	 * Helper to ignore OS specific files
	 * 
	 * @param name
	 * @return True if the file is a system file we care to ignore
	 */
	public static boolean isSystemFile(String name) {
		if (name == null)
			return false;
		return name.endsWith(".DS_Store");
	}

	/**
	 * Determine if the supplied URI is a zip/gzip file by simply looking at the
	 * extension.
	 * 
	 * @param uri
	 * @return true if the URI is a zip file based only on extension
	 */
	public static boolean isZip(String uri) {
		return uri != null
				&& (uri.endsWith(".zip") || uri.endsWith(".gz") || uri.endsWith(".gzip") || uri.endsWith(".tgz"));
	}

	/**
	 * Convert the file to byte array use {@link #toObjectByteArray(Serializable)}
	 * for java objects you care to persist.
	 * 
	 * @param file
	 *            Input file
	 * @return A byte array
	 * @throws FileNotFoundException
	 *             Really
	 * @throws IOException
	 *             Really
	 */
	public static byte[] toBytes(File file) throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(file);
		try {
			return IOUtils.toByteArray(fis);
		} finally {
			fis.close();
		}
	}

	/**
	 * Deserialized an object created using {@link #toObjectByteArray(Serializable)}
	 * 
	 * @param data
	 *            The serialized form
	 * @return The object that was persisted
	 * @throws ClassNotFoundException
	 *             Also easy
	 * @throws IOException
	 *             Yes, also easy
	 */
	public static Object fromBytes(byte[] data) throws ClassNotFoundException, IOException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		Object obj = in.readObject();
		closeVeryQuietly(in);
		return obj;
	}

	/**
	 * Get a file name without the extension (i.e. everything after the last
	 * ".").
	 * 
	 * @param name
	 * @return The name minus the extension
	 */
	public static String getNameNoExtension(String name) {
		String[] parts = splitNameAndExtension(name);
		return parts[0];
	}

	/**
	 * Split the filename into a 2 element array with element 0 holding the name
	 * w/o the "." extension and element 1 the extension (WITH period) i.e. for
	 * "foobar.in.flames" you'd get "foobar.in",".flames" OR "list.txt" would get
	 * "list",".txt" This method does NOT try for extension that look like
	 * product identifiers (i.e. "hulu.v6.0.33" would be split into "hulu.v6.0",
	 * ".33")
	 * 
	 * @param name
	 * @return The 2 element array of "name" and "extension"
	 */
	public static String[] splitNameAndExtension(String name) {
		String[] ret = new String[2];
		if (name == null)
			return ret;
		int dot = name.lastIndexOf(".");
		if (dot == -1)
			return new String[] { name, null };
		if (dot == 0) {// leading '.'
			return new String[] { null, name };
		}
		return new String[] { name.substring(0, dot), name.substring(dot) };
	}

	/**
	 * Count lines in the file using NIO.
	 * 
	 * @param file
	 *            Input file
	 * @return Number of lines in the file, or -1 if the file does not exist
	 * @throws IOException
	 *             Really, easy
	 */
	public static long countLinesNio(File file) throws IOException {
		long count;
		if (file.exists() == false)
			count = -1;
		else {
			try (Stream<String> lines = Files.lines(file.toPath())) {
				count = lines.count();
			}
		}
		return count;
	}

	/**
	 * Get lines in the supplied file as a list of strings.
	 * 
	 * @param file
	 * @return as a List of String
	 * @throws IOException
	 */
	public static List<String> toList(File file) throws IOException {
		return toList(file, true);
	}

	/**
	 * Get file lines as a list of strings
	 * 
	 * @param file
	 * @param ignoreIgnorable
	 *            If lines for which {@link #ignorable(String)} is true should
	 *            be skipped
	 * @return as a List of trimmed {@link String}
	 * @throws IOException
	 */
	public static List<String> toList(File file, boolean ignoreIgnorable) throws IOException {
		List<String> list = new ArrayList<String>();

		for (String line : lineIterator(file)) {
			if (ignoreIgnorable && ignorable(line))
				continue;
			list.add(line.trim());
		}
		return list;
	}

	/** The one reader on standard input, so lines it reads ahead stay for the next prompt. */
	private static BufferedReader stdinReader;

	/**
	 * Return the user's response
	 * 
	 * @param prompt
	 * @return
	 */
	public static String ask(String prompt) {
		System.err.flush();
		System.out.flush();
		System.out.print(prompt + ": ");
		String input = null;
		try {
			if (stdinReader == null) {
				stdinReader = new BufferedReader(new InputStreamReader(System.in));
			}
			input = stdinReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (input == null) {
			input = "";
		}
		return input;
	}

	/**
	 * Return true if user approves.
	 * 
	 * @param message
	 * @param defaultResp
	 *            - The default response if nothing (not required)
	 * @return Their input as a boolean
	 */
	public static boolean askYn(String message, boolean defaultResp) {
		message += " " + (defaultResp ? "[Y/n]" : "[y/N]");
		String answer = ask(message);
		if (answer.trim().toLowerCase().startsWith("y"))
			return true;
		if (answer.trim().toLowerCase().startsWith("n"))
			return false;
		return defaultResp;
	}

	/**
	 * Return the user's response or a default value if the input was blank
	 * 
	 * @param msg
	 * @param defaultV
	 * @return
	 */
	public static String ask(String msg, String defaultV) {
		if (defaultV != null)
			msg += " [" + defaultV + "]";
		String answer = ask(msg);
		if (answer.length() == 0)
			return defaultV;
		else
			return answer;
	}

	/**
	 * Helper to do a recursive directory listing, returning all files matching
	 * the pattern
	 * 
	 * @param f
	 * @param pattern
	 * @param recurse
	 * 
	 * @return List of files that match the pattern (.i.e. "*.text") under the
	 *         parent
	 */
	public static List<File> listAll(File f, String pattern, boolean recurse) {
		return listAll(f, pattern, recurse, false);
	}

	/**
	 * Helper to do a recursive directory listing, returning all files matching
	 * the pattern
	 * 
	 * @param f
	 * @param pattern
	 * @param recurse
	 * @param addZips
	 *            Will add the supplied file for .zip and .gz extensions
	 * 
	 * @return List of files that match the pattern (.i.e. "*.text") under the
	 *         parent
	 */
	public static List<File> listAll(File f, String pattern, boolean recurse, boolean addZips) {
		return listAll(f, pattern, recurse, addZips, true);
	}

	/**
	 * Helper to do a recursive directory listing, returning all files matching
	 * the pattern
	 * 
	 * @param f
	 * @param pattern
	 * @param recurse
	 * @param addZips
	 *            Will add the supplied file for .zip and .gz extensions
	 * @param ignoreSystemFiles
	 *            If true, will filter out invisible system files (i.e.
	 *            .DS_Store)
	 * 
	 * @return List of files that match the pattern (.i.e. "*.text") under the
	 *         parent
	 */
	public static List<File> listAll(File f, String pattern, boolean recurse, boolean addZips,
			boolean ignoreSystemFiles) {
		return listAll(f, pattern, recurse, addZips, ignoreSystemFiles, 0);
	}

	/**
	 * Helper to do a recursive directory listing, returning all files matching
	 * the pattern
	 * 
	 * @param f
	 * @param pattern
	 * @param recurse
	 * @param modifiedInLast
	 *            If non-zero, only return those files newer than now -
	 *            modifiedInLast milliseconds. Note that the current time is
	 *            evaluated at runtime.
	 * @return List of files that match the pattern (.i.e. "*.text") under the
	 *         parent
	 */
	public static Collection<File> listAll(File f, String pattern, boolean recurse, long modifiedInLast) {
		return listAll(f, pattern, recurse, false, true, modifiedInLast);
	}

	/**
	 * List all files in the parent directory
	 * 
	 * @param f
	 * @return All files in the dir matching "*.*"
	 */
	public static Collection<File> listAll(File f) {
		return listAll(f, "*.*", false);
	}

	/**
	 * Helper to do a recursive directory listing, returning all files matching
	 * the pattern
	 * 
	 * @param f
	 * @param pattern
	 *            A wildcard pattern, or a regular expression wrapped in "{{"
	 *            and "}}"
	 * @param recurse
	 * @param addZips
	 *            Will add the supplied file for .zip and .gz extensions
	 * @param ignoreSystemFiles
	 *            If true, will filter out invisible system files (i.e.
	 *            .DS_Store)
	 * @param modifiedInLast
	 *            If non-zero, only return those files newer than now -
	 *            modifiedInLast milliseconds. Note that the current time is
	 *            evaluated at runtime.
	 * 
	 * @return List of files that match the pattern (.i.e. "*.text") under the
	 *         parent
	 */
	public static List<File> listAll(File f, String pattern, boolean recurse, boolean addZips,
			boolean ignoreSystemFiles, long modifiedInLast) {
		IOFileFilter dirFilter = null;
		if (recurse) {
			dirFilter = FileFilterUtils.trueFileFilter();
		}
		AbstractFileFilter fileFilter = null;
		if (pattern != null && pattern.startsWith("{{") && pattern.endsWith("}}")) {
			pattern = pattern.substring(2, pattern.length() - 2);
			fileFilter = new RegexFileFilter(pattern);
		} else {
			String[] patterns;
			if (addZips) {
				patterns = new String[] { pattern, pattern + ".zip", pattern + ".gz" };
			} else {
				patterns = new String[] { pattern };
			}
			fileFilter = new WildcardFileFilter(patterns);
		}

		Collection<File> files = FileUtils.listFiles(f, fileFilter, dirFilter);
		List<File> result = new ArrayList<File>();
		if (!ignoreSystemFiles) {
			result.addAll(files);
		} else {
			for (File file : files) {
				if (!InputOutputUtils.isSystemFile(file))
					result.add(file);
			}
		}
		if (modifiedInLast > 0) {
			List<File> recent = new ArrayList<File>();
			long cutoff = System.currentTimeMillis() - modifiedInLast;
			for (File file : result) {
				if (file.lastModified() < cutoff)
					continue;
				recent.add(file);
			}
			return recent;
		}
		return result;
	}

	/**
	 * Get lines in the file as a list
	 * 
	 * @param file
	 * @return The lines as a list with lines skipped if {@link #ignorable(String)}
	 *         is true
	 * @throws IOException
	 *             Well, it IS a file
	 */
	public static List<String> getLinesAsList(File file) throws IOException {
		return getLinesAsList(file, false);
	}

	/**
	 * Get lines in the file as a list
	 * 
	 * @param file
	 * @param trim
	 *            - Should lines be trimmed
	 * @return The lines as a list with lines skipped if {@link #ignorable(String)}
	 *         is true
	 * @throws IOException
	 *             Well, it IS a file
	 */
	public static List<String> getLinesAsList(File file, boolean trim) throws IOException {
		return getLinesAsList(file, trim, true);
	}

	/**
	 * Get lines in the file as a list
	 * 
	 * @param file
	 * @param trim
	 *            - Should lines be trimmed
	 * @param skipIgnorable
	 *            - Should lines for which {@link #ignorable(String)} is true be
	 *            ignored
	 * @return The lines as a list with lines skipped if {@link #ignorable(String)}
	 *         is true
	 * @throws IOException
	 *             Well, it IS a file
	 */
	public static List<String> getLinesAsList(File file, boolean trim, boolean skipIgnorable) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (String line : lineIterator(file)) {
			if (skipIgnorable && ignorable(line))
				continue;
			lines.add(trim ? line.trim() : line);
		}
		return lines;
	}

	/**
	 * Flatten all files in a directory.
	 * 
	 * @param dir
	 *            To flatten. All files are moved to the root of the dir.
	 * @param deleteEmptyDirs
	 *            If all empty directories should be deleted
	 * @param mode
	 *            One of {@link #FLATTEN_MODE_ERROR}, {@link #FLATTEN_MODE_IGNORE}, or
	 *            {@link #FLATTEN_MODE_OVERWRITE}
	 * @throws IOException
	 *             if files with the same name exist
	 */
	public static void flattenDirectory(File dir, boolean deleteEmptyDirs, int mode) throws IOException {
		flatten(dir, dir, mode, deleteEmptyDirs);
	}

	/**
	 * @param parent
	 *            The parent to flatten into
	 * @param toExtract
	 *            The file/dir to extract into the parent.
	 * @param mode
	 *            One of {@link #FLATTEN_MODE_ERROR}, {@link #FLATTEN_MODE_IGNORE},
	 *            or {@link #FLATTEN_MODE_OVERWRITE}.
	 * @param deleteEmptyDirs
	 *            If deletion of empty (and flattened) dirs should happen
	 * @throws IOException
	 */
	private static void flatten(File parent, File toExtract, int mode, boolean deleteEmptyDirs) throws IOException {
		if (toExtract.isDirectory()) {
			if (toExtract.getName().equals("__MACOSX")) {
				FileUtils.deleteDirectory(toExtract);
				return;
			}
			File[] children = toExtract.listFiles();
			for (File child : children) {
				flatten(parent, child, mode, deleteEmptyDirs);
			}
			if (deleteEmptyDirs)
				toExtract.delete();
		} else {
			if (toExtract.getParentFile().equals(parent)) {
				// we are in the right spot already
				return;
			}
			File newOne = new File(parent, toExtract.getName());
			if (newOne.exists()) {
				if (mode == FLATTEN_MODE_IGNORE) {
					return;
				} else if (mode == FLATTEN_MODE_OVERWRITE) {
					newOne.delete();
					FileUtils.moveFile(toExtract, newOne);
				} else {
					throw new IOException("Duplicate filenames " + newOne + " / " + toExtract);
				}
			} else {
				FileUtils.moveFile(toExtract, newOne);
			}
		}
	}

	/**
	 * Append the text to the file
	 * 
	 * @param file
	 *            to append to
	 * @param text
	 *            to write
	 * @throws IOException
	 */
	public static void append(File file, String text) throws IOException {
		FileUtils.writeStringToFile(file, text, UTF8, true);
	}

	/**
	 * Replace ~/ with the users home dir (i.e. "/my/home/foobar tt/")
	 * 
	 * @param path
	 * @return Path with tilde replaced
	 */
	public static String fixTilde(String path) {
		if (path != null && path.startsWith("~/")) {
			path = System.getProperty("user.home") + path.substring(1);
		}
		return path;
	}

	/**
	 * Whether the RFJ setting is on. The TERMITEJ_RFJSETTING environment
	 * variable (or, if unset, system property) decides when it is "true" or
	 * "false"; otherwise it is on when the t.dat resource is missing or is
	 * loaded from a jar.
	 * 
	 * @return true if RFJ is enabled, false otherwise.
	 */
	public static boolean rfj() {

		String value = System.getenv("TERMITEJ_RFJSETTING"); // env overrides
																// props
		if (value == null)
			value = System.getProperty("TERMITEJ_RFJSETTING");

		if ("true".equalsIgnoreCase(value))
			return true;
		if ("false".equalsIgnoreCase(value))
			return false;

		URL url = InputOutputUtils.class.getResource("t.dat");
		if (url == null)
			return true;
		String path = url.toString();
		boolean jar = path.startsWith("jar:"); // Java Archive (.jar / .zip)
		return jar;
	}

	/**
	 * Filter OS specific files
	 * 
	 * @param files
	 * @return A filtered copy of the input (OS docs filtered)
	 */
	public static File[] removeSystemFiles(File[] files) {
		boolean[] systemFlags = new boolean[files.length];
		int systemCount = 0;
		for (int i = 0; i < files.length; i++) {
			systemFlags[i] = isSystemFile(files[i]);
			if (systemFlags[i])
				systemCount++;
		}
		if (systemCount > 0) {
			File[] kept = new File[files.length - systemCount];
			int pos = 0;
			for (int i = 0; i < files.length; i++) {
				if (!systemFlags[i]) {
					kept[pos] = files[i];
					pos++;
				}
			}
			return kept;
		} else {
			return files;
		}
	}

}
