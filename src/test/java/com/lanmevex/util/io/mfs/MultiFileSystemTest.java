/*
 * Checks MultiFileSystem, a versioned store rooted at one base folder. Each name keeps several
 * stored copies, and content equal to a stored copy is not kept twice. The latest copy is the one
 * written or put last. Deleting moves copies into a .trash folder under the base until emptyTrash
 * runs, and the name .hidden is refused.
 */
package com.lanmevex.util.io.mfs;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanmevex.util.io.InputOutputUtils;

public class MultiFileSystemTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads the whole latest copy of a name as text, so each assertion compares content and not
	 * file paths.
	 */
	static String latest(MultiFileSystem mfs, String name) throws IOException {
		return InputOutputUtils.toString(mfs.getLatestCopyStream(name));
	}

	@Test
	public void keepsVersionsAndStoresEqualContentOnce() throws Exception {
		File base = new File(tmp.getRoot(), "store");
		// The base does not exist yet, and constructing on it is what makes is return true, so the
		// constructor sets up the store on disk.
		assertFalse(MultiFileSystem.is(base));
		MultiFileSystem mfs = new MultiFileSystem(base);
		assertTrue(MultiFileSystem.is(base));
		mfs.writeStream("a.txt", InputOutputUtils.stringInputStream("v1"));
		// The 20 ms pauses keep the copies' write times apart, so the order of the writes shows in
		// their times.
		Thread.sleep(20);
		File v2 = mfs.putFile(InputOutputUtils.stringInputStream("v2"), "a.txt");
		assertEquals("v2", latest(mfs, "a.txt"));
		// The parent folder of v2 holds the copies of a.txt: two of them after writing v1 and v2.
		assertEquals(2, v2.getParentFile().list().length);
		Thread.sleep(20);
		// same content as v1: no new copy, the stored one becomes the latest
		File again = mfs.putFile(InputOutputUtils.stringInputStream("v1"), "a.txt");
		assertEquals(2, v2.getParentFile().list().length);
		assertEquals("v1", InputOutputUtils.toString(again));
		assertEquals("v1", latest(mfs, "a.txt"));
		assertEquals("[a.txt]", mfs.getFileList().toString());
		// a new instance on the same base sees the same store
		assertEquals("v1", latest(new MultiFileSystem(base), "a.txt"));
	}

	@Test
	public void anOldFilePutLastIsTheLatestCopy() throws Exception {
		MultiFileSystem mfs = new MultiFileSystem(tmp.newFolder("store"));
		mfs.writeStream("c.txt", InputOutputUtils.stringInputStream("stored"));
		File old = new File(tmp.newFolder("in"), "c.txt");
		InputOutputUtils.write(old, InputOutputUtils.stringInputStream("put last"));
		// The file is dated a day back before it is put, so the test shows that the latest copy
		// follows the order of putting and not the file's own modified time.
		old.setLastModified(System.currentTimeMillis() - 86400000L);
		Thread.sleep(20);
		mfs.putFile(old);
		assertEquals("put last", latest(mfs, "c.txt"));
	}

	@Test
	public void deleteMovesToTrashAndMissingNamesFail() throws IOException {
		MultiFileSystem mfs = new MultiFileSystem(tmp.newFolder("store"));
		File trash = new File(mfs.getBase(), ".trash");
		mfs.writeStream("b", InputOutputUtils.stringInputStream("1"));
		assertTrue(mfs.deleteByName("b"));
		assertFalse(mfs.hasFile("b"));
		assertFalse(mfs.deleteByName("b"));
		mfs.writeStream("b", InputOutputUtils.stringInputStream("2"));
		// delete with a bare File named b removes the same entry that deleteByName did, so a File
		// is matched by its name within the store. After it, the two deleted copies sit in the
		// trash.
		assertTrue(mfs.delete(new File("b")));
		assertEquals(2, trash.list().length);
		mfs.emptyTrash();
		assertEquals(0, trash.list().length);
		// After emptyTrash, a missing name gives null from getLatestCopy but a
		// FileNotFoundException from getLatestCopyStream.
		assertNull(mfs.getLatestCopy("b"));
		try {
			mfs.getLatestCopyStream("b");
			fail("missing name gave a stream");
		} catch (FileNotFoundException expected) {
		}
		try {
			mfs.writeStream(".hidden", InputOutputUtils.stringInputStream("x"));
			fail("reserved name was stored");
		} catch (IOException expected) {
		}
	}
}
