/*
 * Checks EncoBuilder, which seals a serializable object under a password into a SealedObject and
 * opens it again, directly or through Base64 text. The tests cover a round trip, a wrong password,
 * a short password, a non-serializable object, and Base64 of a plain serialized object.
 */
package com.lanmevex.util.io;

import static org.junit.Assert.*;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.SealedObject;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class EncoBuilderTest {

	@Test
	public void sealsAndOpensThroughBase64() throws Exception {
		EncoBuilder<ArrayList<String>> enco = new EncoBuilder<>();
		ArrayList<String> list = new ArrayList<>(Arrays.asList("x", "y"));
		String sealed = enco.encryptToBase64(list, "password");
		assertEquals(list, enco.decryptFromBase64(sealed, "password"));
	}

	@Test
	public void wrongKeyAndUnsealableObjectsFailAShortKeySeals() {
		EncoBuilder<Object> enco = new EncoBuilder<>();
		SealedObject so = enco.incode("text", "password");
		assertEquals("text", enco.outcode(so, "password"));
		try {
			// A different password must fail with a RuntimeException rather than return an object.
			enco.outcode(so, "another!");
			fail("wrong key opened the object");
		} catch (RuntimeException expected) {
		}
		assertEquals("text", enco.outcode(enco.incode("text", "short"), "short"));
		try {
			enco.incode(new Object(), "password");
			fail("non-serializable object sealed");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void base64OfAnotherClassIsRefused() throws Exception {
		// A plain serialized ArrayList, not a SealedObject, is refused with InvalidClassException.
		String plain = Base64.encodeBase64String(InputOutputUtils.toObjectByteArray(new ArrayList<String>()));
		try {
			new EncoBuilder<Object>().decryptFromBase64(plain, "password");
			fail("unsealed object accepted");
		} catch (InvalidClassException expected) {
		}
	}
}
