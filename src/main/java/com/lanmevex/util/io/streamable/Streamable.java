package com.lanmevex.util.io.streamable;

import java.io.IOException;
import java.io.InputStream;

/**
 * I represent a stream.  I don't promise it creates a fresh one when getInputStream is called multiple times... or a specific one.
 * 
 *
 */
public interface Streamable
	{

	/**
	 * Open a new InputStream
	 * 
	 * @return The stream
	 * @throws IOException if the stream can't be opened
	 */
	InputStream getInputStream() throws IOException;

	}
