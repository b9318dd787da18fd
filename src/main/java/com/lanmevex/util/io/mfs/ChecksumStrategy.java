/*
 * Compares two files for equal contents, so a store can reuse an existing copy.
 */
package com.lanmevex.util.io.mfs;

import java.io.File;
import java.io.IOException;

public interface ChecksumStrategy {

	public boolean equals(File file1, File file2) throws IOException;
}
