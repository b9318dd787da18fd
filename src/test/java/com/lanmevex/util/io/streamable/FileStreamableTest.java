/*
 * Checks that FileStreamable opens a new stream from its file on every getInputStream call, so
 * reading the content to the end once does not leave the second read empty.
 */
package com.lanmevex.util.io.streamable;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanmevex.util.io.InputOutputUtils;

public class FileStreamableTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachCallOpensTheFileAfresh() throws IOException {
		File f = tmp.newFile("s.txt");
		InputOutputUtils.write(f, "data");
		Streamable s = new FileStreamable(f);
		assertEquals("data", InputOutputUtils.toString(s.getInputStream()));
		assertEquals("data", InputOutputUtils.toString(s.getInputStream()));
	}
}
