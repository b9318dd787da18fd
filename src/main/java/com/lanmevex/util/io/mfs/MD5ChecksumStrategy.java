/*
 * Compares two files by content. Each file is read in full and hashed to a hex MD5 string with
 * Commons Codec, and the files count as equal when the strings match.
 */
package com.lanmevex.util.io.mfs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Two files are equal when their MD5 digests match.
 */
public class MD5ChecksumStrategy implements ChecksumStrategy {

	@Override
	public boolean equals(File file1, File file2) throws IOException {
		return md5(file1).equals(md5(file2));
	}

	private static String md5(File file) throws IOException {
		// try-with-resources closes the stream even when reading fails, and the IOException still
		// reaches the caller.
		try (InputStream in = new FileInputStream(file)) {
			return DigestUtils.md5Hex(in);
		}
	}
}
