/*
 * Seals serializable objects with a DES cipher keyed from a password, and can carry the result as
 * Base64 text. incode and outcode each build the key and the same DES/ECB/PKCS5Padding cipher on
 * every call, so opening succeeds only when the key bytes match those used to seal.
 * encryptToBase64 Java-serializes the SealedObject and Base64-encodes it; decryptFromBase64
 * decodes, reads back only a SealedObject, and hands it to outcode.
 */
package com.lanmevex.util.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.pmw.tinylog.Logger;

/**
 * Basic encrypter sealing serializable objects with a password-derived DES key; not incredibly secure
 *
 */
public class EncoBuilder<T> {
	
	public SealedObject incode( T obj, String pass ) {
		// A null object fails the instanceof test too, so it is rejected here before any key is
		// built.
		if( !(obj instanceof Serializable) ) {
			throw new IllegalArgumentException( "Source object must implement Serializable." );
		}
		
		try {
			SecretKey key = buildSecretKey( pass );
			Cipher ci = Cipher.getInstance( "DES/ECB/PKCS5Padding" );
			ci.init( Cipher.ENCRYPT_MODE, key );
			
			SealedObject so = new SealedObject( (Serializable)obj, ci );
			return so;
		} catch( Exception e ) {
			e.printStackTrace();
			throw new RuntimeException( e );
		}
	}
	
	public T outcode( SealedObject sobj, String pass ) {
		try {
			SecretKey key = buildSecretKey( pass );
			Cipher ci = Cipher.getInstance( "DES/ECB/PKCS5Padding" );
			ci.init( Cipher.DECRYPT_MODE, key );
			// The cast is unchecked because of erasure, so a sealed value of another type fails
			// only where the caller uses it as T.
			@SuppressWarnings("unchecked")
			T obj = (T) sobj.getObject( ci );
			return obj;
		} catch( Exception e ) {
			// A wrong key or damaged data surfaces here and is rethrown as RuntimeException;
			// logging is skipped when rfj() returns true.
			if( !InputOutputUtils.rfj() ) {
				Logger.error(e);
			}
			throw new RuntimeException( e );
		}
	}

	private SecretKey buildSecretKey( String pass ) throws Exception {
		byte[] data = pass.getBytes(InputOutputUtils.UTF8)	;
		// DES takes the first 8 bytes; a shorter password is padded with zero bytes
		DESKeySpec kspec = new DESKeySpec( Arrays.copyOf( data, Math.max( 8, data.length ) ) );
		SecretKeyFactory fact = SecretKeyFactory.getInstance( "DES" );
		SecretKey key = fact.generateSecret( kspec );
		return key;
	}

	public String encryptToBase64(T object,String key) throws IOException {
		SealedObject obj = incode(object,key);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		new ObjectOutputStream(baos).writeObject(obj);
		byte[] byteArray = Base64.encodeBase64(baos.toByteArray());
		return new String(byteArray,"UTF-8");
		
	}
	
	
	public Object decryptFromBase64(String encryptedString, String key) throws IOException, ClassNotFoundException {
		byte[] byteArray = Base64.decodeBase64(encryptedString.getBytes(InputOutputUtils.UTF8));
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		ObjectInputStream ois = new ObjectInputStream(bais) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Only SealedObject and byte-array classes are resolved, so a stream naming any
				// other class throws InvalidClassException before that class is loaded.
				if (!SealedObject.class.getName().equals(name) && !"[B".equals(name)) {
					throw new InvalidClassException(name, "Unexpected serialized class");
				}
				return super.resolveClass(desc);
			}
		};
		SealedObject obj = (SealedObject)ois.readObject();
		ois.close();
		// Returned as Object, though outcode produces a T.
		return outcode(obj,key);
	}
	
}
