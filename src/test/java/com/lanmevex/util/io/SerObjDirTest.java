/*
 * Checks SerObjDir as a bundle of file contents keyed by name. load reads a single file or a
 * directory tree, and a build password seals the entries. The object survives Java serialization
 * through InputOutputUtils.writeObject and SerObjDir.restore. A sealed entry comes back from find
 * still sealed and is opened with mapBytes and the password.
 */
package com.lanmevex.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerObjDirTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sealedBundleSurvivesSaveAndOpensWithItsKey() throws IOException {
		File dir = tmp.newFolder("packs");
		InputOutputUtils.write(new File(dir, "a.pack"), "alpha");
		InputOutputUtils.write(new File(InputOutputUtils.mkdir(dir, "sub"), "b.pack"), "beta");
		// The name a.pack is used twice, at the root and under sub, so the assertions show that
		// keys hold the sub-path and the two entries do not overwrite each other.
		InputOutputUtils.write(new File(dir, "sub/a.pack"), "alpha in sub");
		SerObjDir sod = new SerObjDir();
		sod.setBuildPw("buildpass");
		sod.load(dir, true);
		assertTrue(sod.isSealed());
		File saved = tmp.newFile("bundle.ser");
		InputOutputUtils.writeObject(sod, saved);

		SerObjDir back = SerObjDir.restore(saved);
		assertTrue(back.isSealed());
		// The build password is set before load but is null after restore, so reading a sealed
		// entry back needs the password passed to mapBytes.
		assertNull(back.getBuildPw());
		byte[] a = back.find("a.pack");
		assertFalse("alpha".equals(new String(a, InputOutputUtils.UTF8)));
		assertEquals("alpha", new String(back.mapBytes(a, "buildpass"), InputOutputUtils.UTF8));
		// directories are read recursively and keyed by the path under the root
		String sub = "sub" + File.separator;
		assertEquals("beta", new String(back.mapBytes(back.find(sub + "b.pack"), "buildpass"), InputOutputUtils.UTF8));
		assertEquals("alpha in sub", new String(back.mapBytes(back.find(sub + "a.pack"), "buildpass"), InputOutputUtils.UTF8));
		assertNull(back.mapBytes(a, "wrongpass"));
		// no integrity check is sealed in, so only a cut-short bundle entry is refused
		assertNull(back.mapBytes(Arrays.copyOf(a, a.length - 4), "buildpass"));
	}

	@Test
	public void openBundleAndForeignFile() throws IOException {
		File f = tmp.newFile("one.txt");
		InputOutputUtils.write(f, "plain");
		SerObjDir sod = new SerObjDir();
		sod.load(f, false);
		assertFalse(sod.isSealed());
		assertEquals("plain", new String(sod.find("one.txt"), InputOutputUtils.UTF8));
		File foreign = tmp.newFile("foreign.ser");
		// An ArrayList written with the same writer is a valid serialized stream of another class,
		// and restore reports it as an IOException, which the empty catch accepts.
		InputOutputUtils.writeObject(new ArrayList<String>(), foreign);
		try {
			SerObjDir.restore(foreign);
			fail("a file of another class was restored");
		} catch (IOException expected) {
		}
	}
}
