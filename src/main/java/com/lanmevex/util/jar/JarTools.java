package com.lanmevex.util.jar;

import com.lanmevex.util.misc.EnvTool;
import com.lanmevex.util.text.StringyUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pmw.tinylog.Logger;

public class JarTools
	{

	/**
	 * I attempt to find the jar file containing the provided Class.
	 * 
	 * BEWARE
	 * 
	 * *   I sometimes return null and have some issues with resources that aren't Classes... 
	 *         But, if the jar is where you think it is, I can find it pretty easily.
	 * 
	 * *   If the classes are not in a jar, I try to return the folder holding the package tree.
	 * 
	 * @param clazz A class in the jar
	 * @return the jar file or classes folder, or null if not found
	 */
	public static File getJarFile(Class clazz)
		{
		try
			{
			// A missing code source or location throws NullPointerException, which is logged below
			// as a warning rather than an error.
			Path path = Paths.get(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (path != null)
				{
				File jarFile = path.toFile();
				// A location that is not an existing .jar file falls through to the resource-path
				// lookup below.
				if (jarFile.exists() && jarFile.getName().endsWith(".jar"))
					{
					return jarFile;
					}
				}
			}
		catch (Throwable throwable)
			{
			if (throwable instanceof NullPointerException)
				{
				Logger.warn("Can't find a jar with {} in it ", clazz.getName());
				}
			else
				{
				Logger.error(throwable);
				}
			}

		String resourcePath = null;
		try
			{
			// getResource("") resolves the class's own package folder. If that is null, the
			// exception is caught and null is returned.
			URL packageUrl = clazz.getResource("");
			resourcePath = packageUrl.getPath();
			// clazz.getResource("")
			// outputs
			// file:/path/to/testing-on-java.jar!/com/example/blah
			if (resourcePath.contains(".jar!"))
				{
				resourcePath = resourcePath.substring(0, resourcePath.lastIndexOf(".jar!") + ".jar".length());
				return new File(URI.create(resourcePath));
				}
			else
				{
				// not in a jar: the path ends in the package folders
				// path/to/com/example/blah
				// so strip them off to get the root folder, read as a file path on this platform
				resourcePath = new File(packageUrl.toURI()).getPath();
				String packageName = clazz.getPackage().getName();
				String[] packageParts = packageName.split("\\.");

				String separator = File.separator;
				// Trailing separators are stripped so the package suffix can match at the very
				// end.
				while (resourcePath.endsWith(separator))
					{
					resourcePath = resourcePath.substring(0, resourcePath.length() - 1);
					}

				// Package com.example.blah gives the suffix "com/example/blah" where the separator
				// is '/'.
				String suffix = StringyUtils.join(packageParts, separator);

				if (resourcePath.endsWith(suffix))
					{
					resourcePath = resourcePath.substring(0, resourcePath.lastIndexOf(suffix));
					}

				// and now... should be the classes folder, if in eclipse.
				File dir = new File(resourcePath);
				// A path that does not end in the package folders is kept whole, and it must still
				// be an existing directory.
				if (resourcePath.length() > 0 && dir.exists() && dir.isDirectory())
					{
					return dir;
					}
				}

			}
		catch (Exception e)
			{
			return null;
			}

		return null;
		}

	/**
	 * I attempt to determine if this code is running out of a .jar file or not.
	 * 
	 * You can override me by setting environment variable or System property TERMITEJ_NONJARDEV_MODE = true
	 * 
	 * @return true if your class files are in a jar.
	 */
	public static boolean runningFromJar()
		{
		// The override is checked before the class location is looked at.
		if (EnvTool.isTrue("TERMITEJ_NONJARDEV_MODE"))
			{
			return false;
			}
		String p = JarTools.class.getResource("JarTools.class").toString();
		// A class loaded from a jar has a resource URL with the "jar:" scheme. A plain folder
		// gives "file:".
		boolean jar = p.startsWith("jar:");
		return jar;
		}

	/**
	 * Lists all files below the given location, opening a jar file system if needed.
	 * 
	 * @param uri A folder, possibly from inside the jar
	 * @return List of all resources in the folder
	 */
	public static List<Path> getResourceList(URI uri) throws URISyntaxException, IOException
		{
		final List<Path> result = new ArrayList<>();

		// Only jar URIs need their own file system for Paths.get to resolve. Other schemes use the
		// default one.
		FileSystem fileSystem = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Collections.<String, Object> emptyMap()) : null;
		try
			{
			Path myPath = Paths.get(uri);
			// Only files are collected. Directories are walked but not added.
			Files.walkFileTree(myPath, new SimpleFileVisitor<Path>()
				{
					@Override
					public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
						{
						result.add(file);
						return FileVisitResult.CONTINUE;
						}
				});
			}
		catch (Throwable th)
			{
			// On failure the jar file system is closed before rethrowing, and any close failure is
			// attached as suppressed.
			if (fileSystem != null)
				{
				try
					{
					fileSystem.close();
					}
				catch (Throwable th2)
					{
					th.addSuppressed(th2);
					}
				}
			throw th;
			}
		if (fileSystem != null)
			{
			fileSystem.close();
			}

		return result;
		}
	}
