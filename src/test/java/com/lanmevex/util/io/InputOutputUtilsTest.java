/*
 * Checks InputOutputUtils along with FileTools and ResourceUtils: writing lines with a header and
 * reading them back trimmed or raw, sorting files by timestamp, counting lines, stripping
 * extensions, charset handling in a child JVM, a line iterator that closes its stream, listing
 * files by wildcard, regex and age, flattening a tree under three duplicate modes, the rfj setting
 * and reading classpath resources. Each test works in a fresh JUnit temporary folder.
 */
package com.lanmevex.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputOutputUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeReadAndSortFiles() throws IOException {
		File a = tmp.newFile("a.txt");
		File b = tmp.newFile("b.txt");
		// The header is written as a comment line starting with #.
		InputOutputUtils.write(a, Arrays.asList("  one ", "", "two"), "header");
		// toList trims lines and skips the blank line and the header, while getLinesAsList with
		// both flags false returns the file exactly as written.
		assertEquals(Arrays.asList("one", "two"), InputOutputUtils.toList(a));
		assertEquals(Arrays.asList("#header", "  one ", "", "two"), InputOutputUtils.getLinesAsList(a, false, false));
		InputOutputUtils.append(b, "x");
		// a is made newer than b, so false gives oldest first (b, a) whatever the input order, and
		// true gives newest first.
		a.setLastModified(2000000000000L);
		b.setLastModified(1000000000000L);
		assertEquals(Arrays.asList(b, a), FileTools.sortByTimestamp(Arrays.asList(a, b), false));
		assertEquals(Arrays.asList(a, b), FileTools.sortByTimestamp(Arrays.asList(b, a), true));
	}

	@Test
	public void countingLinesLetsGoOfTheFileAndNamesKeepTheirStem() throws IOException {
		File f = tmp.newFile("count.txt");
		InputOutputUtils.write(f, "1\n2\n3");
		// The text has no trailing newline yet still counts 3 lines.
		assertEquals(3, InputOutputUtils.countLinesNio(f));
		// Counting must leave no handle open on the file; without /proc the check skips the test.
		assertEquals(0, JvmProbe.openHandles(f));
		assertEquals("list", InputOutputUtils.getNameNoExtension("list.txt"));
		// A name without a dot comes back unchanged.
		assertEquals("README", InputOutputUtils.getNameNoExtension("README"));
	}

	/** Text with accents reads back whole where the platform's default charset is not UTF-8. */
	@Test
	public void accentedTextWrittenReadsBackUnderALatin1Default() throws Exception {
		// The child writes and reads accented text with ISO-8859-1 as the default charset and
		// exits 0 only if it comes back equal.
		assertEquals(0, JvmProbe.runMain(AccentedText.class, 60, "-Dfile.encoding=ISO-8859-1"));
	}

	public static class AccentedText {
		public static void main(String[] args) throws IOException {
			File f = File.createTempFile("accented", ".txt");
			InputOutputUtils.write(f, "naïve café");
			boolean same = "naïve café".equals(InputOutputUtils.toString(f));
			f.delete();
			System.exit(same ? 0 : 1);
		}
	}

	@Test
	public void lineIteratorSkipsHeaderAndClosesAtEnd() throws IOException {
		File f = tmp.newFile("lines.txt");
		InputOutputUtils.write(f, "head\nx\ny");
		InputStream in = new FileInputStream(f);
		// true skips the first line as a header.
		Iterator<String> it = InputOutputUtils.lineIterator(in, true).iterator();
		assertEquals("x", it.next());
		assertEquals("y", it.next());
		assertFalse(it.hasNext());
		// Once the last line has been read the iterator has closed the stream, so reading it again
		// throws.
		try {
			in.read();
			fail("stream still open after the last line");
		} catch (IOException closed) {
		}
	}

	@Test
	public void listAllByWildcardRegexAndAge() throws IOException {
		File sub = tmp.newFolder("sub");
		File a = tmp.newFile("a.txt");
		File gz = tmp.newFile("b.txt.gz");
		File deep = new File(sub, "c.txt");
		InputOutputUtils.write(deep, "c");
		// A .DS_Store file is made so the listings can show whether hidden names are returned.
		tmp.newFile(".DS_Store");
		File root = tmp.getRoot();
		// Without recursion only a.txt matches; the recursive call with the extra flag also
		// returns b.txt.gz and the file in sub.
		assertEquals(Collections.singletonList(a), InputOutputUtils.listAll(root, "*.txt", false));
		assertEquals(new TreeSet<File>(Arrays.asList(a, gz, deep)),
				new TreeSet<File>(InputOutputUtils.listAll(root, "*.txt", true, true)));
		// Text inside double braces is used as a regular expression, here matching only b.txt.gz.
		assertEquals(Collections.singletonList(gz), InputOutputUtils.listAll(root, "{{b.*gz}}", true));
		// The last false lets .DS_Store through, while the shorter call leaves it out.
		assertEquals(1, InputOutputUtils.listAll(root, "*Store", false, false, false).size());
		assertEquals(0, InputOutputUtils.listAll(root, "*Store", false).size());
		// a is made an hour old, so the 60000 ms limit drops it; b.txt.gz is not matched without
		// the extra flag, leaving only c.txt in sub.
		a.setLastModified(System.currentTimeMillis() - 3600000L);
		assertEquals(new TreeSet<File>(Arrays.asList(deep)),
				new TreeSet<File>(InputOutputUtils.listAll(root, "*.txt", true, 60000L)));
	}

	@Test
	public void flattenHonoursDuplicateMode() throws IOException {
		File root = tmp.newFolder("flat");
		// mkdirChain creates root/x/y and returns the deepest folder.
		File dir = InputOutputUtils.mkdirChain(root, "x", "y");
		InputOutputUtils.write(new File(root, "same.txt"), "top");
		InputOutputUtils.write(new File(dir, "same.txt"), "deep");
		InputOutputUtils.write(new File(dir, "only.txt"), "only");
		try {
			// Two files named same.txt make ERROR mode throw.
			InputOutputUtils.flattenDirectory(root, true, InputOutputUtils.FLATTEN_MODE_ERROR);
			fail("duplicate name was not reported");
		} catch (IOException expected) {
		}
		// IGNORE keeps the top-level copy and leaves the nested one in place.
		InputOutputUtils.flattenDirectory(root, true, InputOutputUtils.FLATTEN_MODE_IGNORE);
		assertEquals("top", InputOutputUtils.toString(new File(root, "same.txt")));
		assertTrue(new File(dir, "same.txt").exists());
		// OVERWRITE replaces the top copy with the nested one, moves only.txt up, and the emptied
		// x folder is removed.
		InputOutputUtils.flattenDirectory(root, true, InputOutputUtils.FLATTEN_MODE_OVERWRITE);
		assertEquals("deep", InputOutputUtils.toString(new File(root, "same.txt")));
		assertEquals("only", InputOutputUtils.toString(new File(root, "only.txt")));
		assertFalse(new File(root, "x").exists());
	}

	@Test
	public void rfjFollowsSettingThenMissingResource() {
		// The test runs only when no environment variable of this name is set.
		Assume.assumeTrue(System.getenv("TERMITEJ_RFJSETTING") == null);
		try {
			// The upper-case FALSE still reads as false.
			System.setProperty("TERMITEJ_RFJSETTING", "FALSE");
			assertFalse(InputOutputUtils.rfj());
			System.setProperty("TERMITEJ_RFJSETTING", "true");
			assertTrue(InputOutputUtils.rfj());
			System.clearProperty("TERMITEJ_RFJSETTING");
			// no t.dat resource ships in this copy, so the fallback answers true
			assertTrue(InputOutputUtils.rfj());
		} finally {
			System.clearProperty("TERMITEJ_RFJSETTING");
		}
	}

	@Test
	public void resourceTextLinesAndMissingResource() throws Exception {
		// This service file names the tinylog writer class on its first line.
		String res = "/META-INF/services/org.pmw.tinylog.writers";
		assertEquals("com.lanmevex.util.tinylog.SysErrWriter", ResourceUtils.getResourceLines(ResourceUtils.class, res)[0]);
		// The quiet variant returns null for a missing resource, while the plain one throws
		// IOException.
		assertNull(ResourceUtils.getResourceStringQuietly(ResourceUtils.class, "/no/such.txt"));
		try {
			ResourceUtils.getResourceString(ResourceUtils.class, "/no/such.txt");
			fail("missing resource gave text");
		} catch (IOException expected) {
		}
		// The named class is loaded and instantiated, and the new instance is returned typed as
		// List.
		List<?> list = ResourceUtils.classForNameWithExceptions(List.class, "java.util.ArrayList");
		assertTrue(list.isEmpty());
	}
}
