package com.lanmevex.util.io;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Contract for something that will produce a new {@link BufferedReader} on
 * demand.
 */
public interface ReusableBufferedReader {
	/**
	 * Get a new BufferedReader (a new "copy", if possible in the source is
	 * exclusive)
	 * 
	 * @return A BufferedReader, which must be closed!
	 * @throws IOException
	 *             For obvious reasons
	 */
	public BufferedReader getNew() throws IOException;

	/**
	 * Kill the source.
	 */
	public void destroyReaderSource();
}
