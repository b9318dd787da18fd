package com.lanmevex.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;

/** Test helper: runs a main in a fresh JVM, and counts this process's open handles to a file. */
public class JvmProbe {

	/** The exit code of main run with the test classpath, or -1 if it has not ended in time. */
	public static int runMain(Class<?> main, long timeoutSeconds, String... jvmOptions) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		cmd.addAll(Arrays.asList(jvmOptions));
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(main.getName());
		Process p = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		if (!p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			return -1;
		}
		return p.exitValue();
	}

	/** Handles this process holds open on the file; the test is skipped where /proc is missing. */
	public static int openHandles(File file) {
		File[] fds = new File("/proc/self/fd").listFiles();
		Assume.assumeTrue(fds != null);
		int n = 0;
		for (File fd : fds) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(file.getAbsoluteFile().toPath()))
					n++;
			} catch (IOException closedMeanwhile) {
			}
		}
		return n;
	}
}
