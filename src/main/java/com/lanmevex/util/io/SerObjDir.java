package com.lanmevex.util.io;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SealedObject;

import org.apache.commons.io.FileUtils;
import org.pmw.tinylog.Logger;

/**
 * A simple wrapper for Java serialized objects to map encoder files for
 * runtime.
 */
public class SerObjDir implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, byte[]> bmap = new HashMap<String, byte[]>();

	/**
	 * Restore from an object file
	 * 
	 * @param file
	 * @return Restored object
	 */
	public static SerObjDir restore(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return (SerObjDir) readExpected(in, SerObjDir.class, HashMap.class, byte[].class);
		} catch (ClassNotFoundException c) {
			throw new IOException(c);
		}
	}

	/**
	 * Read one object from the stream, resolving only the given classes (or
	 * their subclasses).
	 */
	private static Object readExpected(InputStream in, final Class<?>... expected)
			throws IOException, ClassNotFoundException {
		ObjectInputStream ois = new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				Class<?> cls = super.resolveClass(desc);
				for (Class<?> type : expected) {
					if (type.isAssignableFrom(cls))
						return cls;
				}
				throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
			}
		};
		return ois.readObject();
	}

	private boolean sealed = false;
	private transient String buildPw;

	/**
	 * Load the map with this file or directory. Data is sealed if a build
	 * password is set.
	 * 
	 * @param file
	 *            File or dir to load from.
	 * @param recurse
	 *            Not used; directories are always loaded recursively.
	 * @throws IOException
	 *             if the file is unreadable.
	 */
	public void load(File file, boolean recurse) throws IOException {
		if (file == null || !file.exists())
			return;
		if (file.isFile()) {
			loadFile(file.getParentFile().getAbsolutePath(), file);
		} else {
			loadDir(file.getAbsolutePath(), file);
		}
	}

	/**
	 * @param absolutePath
	 * @param dir
	 *            to recurse
	 * @throws IOException
	 */
	private void loadDir(String absolutePath, File dir) throws IOException {
		for (File file : dir.listFiles()) {
			if (InputOutputUtils.isSystemFile(file))
				continue;
			if (file.isDirectory()) {
				loadDir(absolutePath, file);
			} else {
				loadFile(absolutePath, file);
			}
		}
	}

	/**
	 * Load a single file
	 * 
	 * @param absolutePath
	 *            of the root
	 * @param file
	 *            to load
	 * @throws IOException
	 *             For easy reasons
	 */
	private void loadFile(String absolutePath, File file) throws IOException {
		String name = file.getAbsolutePath();
		if (name.startsWith(absolutePath)) {
			name = name.substring(absolutePath.length() + 1);
		}
		Logger.info("Loading File {}", file);
		byte[] bytes = FileUtils.readFileToByteArray(file);
		if (buildPw != null) {
			sealed = true;
			EncoBuilder<byte[]> builder = new EncoBuilder<byte[]>();
			SealedObject sealedObject = builder.incode(bytes, buildPw);
			bytes = InputOutputUtils.toObjectByteArray(sealedObject);
		}
		bmap.put(name, bytes);
	}

	public String getBuildPw() {
		return buildPw;
	}

	public void setBuildPw(String buildPw) {
		this.buildPw = buildPw;
	}

	/**
	 * @return Is data sealed
	 */
	public boolean isSealed() {
		return sealed;
	}

	/**
	 * Set the data as sealed or open.
	 * 
	 * @param sealed
	 *            Set the data as sealed or open.
	 */
	public void setSealed(boolean sealed) {
		this.sealed = sealed;
	}

	/**
	 * Find the key in the map.
	 * 
	 * @param key
	 * @return byte data for the key; null if not present.
	 */
	public byte[] find(String key) {
		return bmap.get(key);
	}

	/**
	 * Convert the passed byte data
	 * 
	 * @param data
	 *            Input (encrypted) data.
	 * @param password
	 *            Decryption password.
	 * @return Decrypted data, or null on failure.
	 */
	public byte[] mapBytes(byte[] data, String password) {
		try {
			SealedObject so = (SealedObject) readExpected(new ByteArrayInputStream(data), SealedObject.class,
					byte[].class);
			EncoBuilder<byte[]> builder = new EncoBuilder<byte[]>();
			Object result = builder.outcode(so, password);
			byte[] bytes = (byte[]) result;
			return bytes;

		} catch (Throwable e) {
			if (!InputOutputUtils.rfj())
				Logger.error(e);
			return null;
		}
	}

}
