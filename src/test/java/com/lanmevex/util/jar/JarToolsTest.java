package com.lanmevex.util.jar;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.pmw.tinylog.Logger;

public class JarToolsTest {

	/** Job: a class in a jar gives the jar; a class in a folder gives the root of its package tree. */
	@Test
	public void getJarFileFindsJarOrClassesFolder() {
		File jar = JarTools.getJarFile(Logger.class);
		assertTrue(jar.getName(), jar.isFile() && jar.getName().endsWith(".jar"));
		File dir = JarTools.getJarFile(JarTools.class);
		// getResource("") takes the first root holding the package, here test-classes or classes.
		assertTrue(String.valueOf(dir), new File(dir, "com/lanmevex/util/jar").isDirectory());
		assertFalse(JarTools.runningFromJar());
	}

	/** With no code source location, the jar is found from the class's resource path. */
	@Test
	public void classWithoutCodeSourceStillGivesItsJar() throws Exception {
		File jar = JarTools.getJarFile(Logger.class);
		try (URLClassLoader plain = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] b = in.readAllBytes();
					return defineClass(name, b, 0, b.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		}) {
			Class<?> c = plain.loadClass(Logger.class.getName());
			assertNull(c.getProtectionDomain().getCodeSource().getLocation());
			assertEquals(jar, JarTools.getJarFile(c));
		}
	}

	/** A classes folder whose path holds a space is found as it is on disk. */
	@Test
	public void classesFolderWithASpaceInItsPath() throws Exception {
		Path root = Files.createTempDirectory("jt").resolve("with space");
		String name = JarTools.class.getName().replace('.', '/') + ".class";
		Path copy = root.resolve(name);
		Files.createDirectories(copy.getParent());
		try (InputStream in = JarTools.class.getResourceAsStream("/" + name)) {
			Files.copy(in, copy);
		}
		try (URLClassLoader loader = new URLClassLoader(new URL[] { root.toUri().toURL() }, null)) {
			assertEquals(root.toFile(), JarTools.getJarFile(loader.loadClass(JarTools.class.getName())));
		}
	}

	@Test
	public void resourceListWalksJarsAndFolders() throws Exception {
		File jar = JarTools.getJarFile(Logger.class);
		List<Path> inJar = JarTools.getResourceList(URI.create("jar:" + jar.toURI() + "!/META-INF/services"));
		assertEquals(3, inJar.size());

		Path tmp = Files.createTempDirectory("jt");
		Files.createDirectories(tmp.resolve("a/b"));
		Files.write(tmp.resolve("a/b/f.txt"), new byte[1]);
		Files.write(tmp.resolve("g.txt"), new byte[1]);
		List<Path> inDir = JarTools.getResourceList(tmp.toUri());
		assertEquals(2, inDir.size());
		assertTrue(inDir.contains(tmp.resolve("a/b/f.txt")));
	}
}
