/*
 * Checks DiskBufferedStringBuilder, which holds text in memory until a character threshold is
 * passed, then writes it to a temporary file, and reads it back as lines, strings, chunks or a
 * reader. Before each test the global temp dir points at a JUnit temporary folder so spilled files
 * land there, and afterwards it is restored. The Latin-1 check runs in a separate JVM through
 * JvmProbe so the default charset can be changed.
 */
package com.lanmevex.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.LineIterator;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskBufferedStringBuilderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void tmpDir() {
		// Spill files go to the global temp dir; pointing it at the rule's folder lets the test
		// find them and lets JUnit remove them.
		InputOutputUtils.setGlobalTempDir(tmp.getRoot().getAbsolutePath());
	}

	@After
	public void restoreTmpDir() {
		// Restoring ORIGINAL_TEMP_DIR keeps later tests from writing into a folder JUnit has
		// deleted.
		InputOutputUtils.setGlobalTempDir(InputOutputUtils.ORIGINAL_TEMP_DIR);
	}

	@Test
	public void streamSpillsToDiskAndReadsBack() throws IOException {
		// The 18-character stream is longer than the threshold of 8, so it is on disk as soon as
		// the constructor returns.
		DiskBufferedStringBuilder sb = new DiskBufferedStringBuilder(
				InputOutputUtils.stringInputStream("line one\nline two\n"), 8);
		assertTrue(sb.wasWrittenToDisk());
		assertEquals(tmp.getRoot(), sb.getFilePointer().getParentFile());
		LineIterator lines = sb.getLineIterator();
		assertEquals("line one", lines.next());
		assertEquals("line two", lines.next());
		assertFalse(lines.hasNext());
		// The iterator is closed before the file is read again as a string.
		lines.close();
		assertEquals("line one\nline two\n", sb.toString());
	}

	@Test
	public void thresholdHeaderCloseAndDispose() throws IOException {
		DiskBufferedStringBuilder sb = new DiskBufferedStringBuilder(10);
		// The first 4 characters are also kept in a header buffer, so they stay readable after the
		// spill.
		sb.setHeaderBuffer(4);
		sb.append("ab");
		sb.append("cdefghij"); // exactly 10 chars: still in memory
		assertFalse(sb.wasWrittenToDisk());
		sb.append('k'); // 11 > 10: moves to disk
		assertTrue(sb.wasWrittenToDisk());
		sb.append("lmnopqrstuvwxyz", 0, 4); // written straight to the file
		File file = sb.getFilePointer();
		// The 10 characters, then k, then the 4 characters lmno from the range give 15.
		assertEquals(15, sb.length());
		assertEquals("abcd", sb.getHeaderBufferCharData());
		assertEquals("abcdefghijklmno", sb.getEntireString());
		assertEquals("mno", sb.last(3));
		// getChunk(10) returns the text from offset 10 to the end.
		assertEquals("klmno", sb.getChunk(10));
		// By now the builder is closed, so a further append throws IOException.
		assertTrue(sb.isClosed());
		try {
			sb.append("more");
			fail("closed builder accepted more text");
		} catch (IOException expected) {
		}
		// Disposing deletes the spill file, and getResult afterwards throws.
		sb.finishedWithDeleteResouces();
		assertFalse(file.exists());
		try {
			sb.getResult();
			fail("disposed builder returned data");
		} catch (IOException expected) {
		}
	}

	@Test
	public void memoryOnlyBuilderKeepsItsText() throws IOException {
		// Five plus two characters stay under the threshold of 100, so nothing goes to disk;
		// appendLn adds the newline.
		DiskBufferedStringBuilder sb = new DiskBufferedStringBuilder("short", 100);
		sb.appendLn("!");
		assertFalse(sb.wasWrittenToDisk());
		assertEquals("short!\n", InputOutputUtils.toString(sb.getResult()));
		// getNew gives a fresh reader over the text, and its first line comes back without the
		// newline.
		assertEquals("short!", sb.getNew().readLine());
	}

	@Test
	public void savingCopiesTheTextAndLetsGoOfTheSpilledFile() throws IOException {
		DiskBufferedStringBuilder sb = new DiskBufferedStringBuilder(4);
		sb.append("spilled text");
		File saved = tmp.newFile("saved.txt");
		sb.saveTo(saved);
		assertEquals("spilled text", InputOutputUtils.toString(saved));
		// After saveTo this process holds no handle on the spill file; without /proc the check
		// skips the test.
		assertEquals(0, JvmProbe.openHandles(sb.getFilePointer()));
	}

	/** Text with accents reads back whole where the platform's default charset is not UTF-8. */
	@Test
	public void accentedTextReadsBackUnderALatin1Default() throws Exception {
		// The child JVM exits 0 only if all three readings match; -1 means it did not end within
		// 60 seconds.
		assertEquals(0, JvmProbe.runMain(AccentedText.class, 60, "-Dfile.encoding=ISO-8859-1"));
	}

	public static class AccentedText {
		public static void main(String[] args) throws IOException {
			// The threshold of 4 sends this text to disk, while the second builder keeps its copy
			// in memory, so both paths are checked.
			DiskBufferedStringBuilder disk = new DiskBufferedStringBuilder(4);
			disk.append("naïve café\nb");
			DiskBufferedStringBuilder memory = new DiskBufferedStringBuilder("naïve café", 100);
			boolean same = "naïve café".equals(disk.getLineIterator().next())
					&& "naïve café\nb".equals(disk.getEntireString())
					&& "naïve café".equals(memory.getNew().readLine());
			disk.finishedWithDeleteResouces();
			System.exit(same ? 0 : 1);
		}
	}
}
