/*
 * Opens a new buffered stream over the stored file on each getInputStream call, and the file is
 * opened only at that point.
 */
package com.lanmevex.util.io.streamable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamable implements Streamable
	{
	private File file;

	public FileStreamable(File file)
		{
		this.file = file;
		}

	@Override
	public InputStream getInputStream() throws IOException
		{
		// A missing or unreadable file shows up here as an IOException, not at construction.
		return new BufferedInputStream(new FileInputStream(this.file));
		}

	}
