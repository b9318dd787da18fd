/*
 * Checks the used-file cleaners, which delete registered files and folders once their retention
 * time has passed. ThreadedUsedFileCleaner.create installs the new cleaner as the
 * TermiteJUFCRegister provider, and library code such as DiskBufferedStringBuilder registers its
 * spill files there. The @After method puts a DefaultUsedFileCleaner back, so each test starts
 * from the same provider.
 */
package com.lanmevex.util.io.ufc;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanmevex.util.io.DiskBufferedStringBuilder;
import com.lanmevex.util.io.JvmProbe;

public class UsedFileCleanerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restoreProvider() {
		TermiteJUFCRegister.setProvider(new DefaultUsedFileCleaner());
	}

	@Test
	public void threadedCleanerDeletesWhatTheLibraryRegisters() throws Exception {
		ThreadedUsedFileCleaner cleaner = ThreadedUsedFileCleaner.create(3600);
		assertSame(cleaner, TermiteJUFCRegister.getProvider());
		// Setting a null provider leaves the current one in place.
		TermiteJUFCRegister.setProvider(null);
		assertSame(cleaner, TermiteJUFCRegister.getProvider());
		// With a 4-character buffer, the 14 appended characters go to a disk file. That file is
		// later deleted by this cleaner, so it was registered with the provider.
		DiskBufferedStringBuilder sb = new DiskBufferedStringBuilder(4);
		sb.append("spills to disk");
		sb.close();
		File spilled = sb.getFilePointer();
		File kept = tmp.newFile("kept");
		cleaner.registerUsedFileWithMinimumSeconds(kept, 3600);
		File dir = tmp.newFolder("dir");
		new File(dir, "inner").createNewFile();
		cleaner.registerUsedFile(dir.getAbsolutePath());
		assertTrue(spilled.exists());
		// cleanAndClose deletes everything registered, including the file held for an hour and the
		// folder with a file inside it, and returns true.
		assertTrue(cleaner.cleanAndClose());
		assertFalse(spilled.exists());
		assertFalse(kept.exists());
		assertFalse(dir.exists());
	}

	@Test
	public void stoppingKeepsFilesStillInTheirRetentionTime() throws Exception {
		ThreadedUsedFileCleaner cleaner = ThreadedUsedFileCleaner.create(3600);
		File used = tmp.newFile("used");
		File kept = tmp.newFile("kept");
		cleaner.registerUsedFile(used);
		cleaner.registerUsedFileWithMinimumSeconds(kept.getAbsolutePath(), 3600);
		File month = tmp.newFile("month");
		cleaner.registerUsedFileWithMinimumSeconds(month, 30 * 24 * 3600);
		// Stopping with setGo(false) cleans once but honours retention: the plain file goes, while
		// the files held for an hour or for thirty days stay.
		cleaner.setGo(false);
		assertFalse(used.exists());
		assertTrue(kept.exists());
		assertTrue(month.exists());
	}

	@Test
	public void threadedCleanerCleansAfterEachDelay() throws Exception {
		// With a one-second delay, the background pass should delete the file within the 5 seconds
		// the loop waits (50 rounds of 100 ms), and the cleaner is still running afterwards.
		ThreadedUsedFileCleaner cleaner = ThreadedUsedFileCleaner.create(1);
		File used = tmp.newFile("used");
		cleaner.registerUsedFile(used);
		for (int i = 0; i < 50 && used.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse(used.exists());
		assertTrue(cleaner.isGo());
		cleaner.cleanAndClose();
	}

	/** A program that starts a cleaner and never stops it still ends. */
	@Test
	public void runningCleanerLetsTheProgramEnd() throws Exception {
		// An exit code of 0 from JvmProbe.runMain shows that StartsACleaner ended although its
		// cleaner was never stopped.
		assertEquals(0, JvmProbe.runMain(StartsACleaner.class, 30));
	}

	public static class StartsACleaner {
		public static void main(String[] args) {
			ThreadedUsedFileCleaner.create(3600);
		}
	}

	@Test
	public void cleanAndWaitHonoursRetentionUnlessClosing() throws Exception {
		File past = tmp.newFile("past");
		File future = tmp.newFile("future");
		Map<String, Long> reg = new HashMap<>();
		// The map's values are times in milliseconds. -1 is already past, and an hour ahead is
		// still held. Long.MAX_VALUE on a file that does not exist shows that a missing path is
		// dropped from the map anyway, leaving one entry.
		reg.put(past.getAbsolutePath(), -1L);
		reg.put(future.getAbsolutePath(), System.currentTimeMillis() + 3600000L);
		reg.put(new File(tmp.getRoot(), "gone").getAbsolutePath(), Long.MAX_VALUE);
		assertTrue(DefaultUsedFileCleaner.cleanAndWait(reg));
		assertFalse(past.exists());
		assertTrue(future.exists());
		assertEquals(1, reg.size());
		// Passing true for closing deletes the held file too and empties the map.
		assertTrue(DefaultUsedFileCleaner.cleanAndWait(reg, true));
		assertFalse(future.exists());
		assertTrue(reg.isEmpty());
	}
}
