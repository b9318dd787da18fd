/*
 * Tests ExceptionUtils.niceException and the InputValidationException throwIf helpers.
 * niceException's text is checked only by the order of its parts: exception name, message, cause
 * name, cause message. With the true flag, that text also names this test method. Each throwIf
 * helper goes through thrown, which demands HTTP code 400 and returns the user message. The
 * helpers are then called again with passing input, where any throw fails the test.
 */
package com.lanmevex.common.err;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/*
 * The separators niceException puts between its parts, and the text around a bad file name in
 * throwIfBadFile(File), are hidden (empty in this copy); the tests look only at the parts around them.
 */
public class ExceptionUtilsTest {

	@Test
	public void niceExceptionNamesTheExceptionAndItsCause() {
		IOException remote = new RemoteServiceException("service down");
		UserFacingSystemException e = new UserFacingSystemException("system detail", "Please try later");
		e.initCause(remote);
		String nice = ExceptionUtils.niceException(e);
		assertTrue(nice.startsWith("UserFacingSystemException"));
		// indexOf > 0 puts the message after the leading type name, and the second check puts it
		// before the cause's name.
		assertTrue(nice.indexOf("system detail") > 0 && nice.indexOf("system detail") < nice.indexOf("RemoteServiceException"));
		assertTrue(nice.endsWith("service down"));
		assertFalse(nice.contains("ExceptionUtilsTest"));
		assertTrue(ExceptionUtils.niceException(e, true).contains("ExceptionUtilsTest.niceExceptionNamesTheExceptionAndItsCause"));
		assertEquals("Please try later", e.getUserMessage());
		String noCause = ExceptionUtils.niceException(new IllegalStateException("bad"));
		assertTrue(noCause.startsWith("IllegalStateException") && noCause.endsWith("bad"));
	}

	/**
	 * Runs r and returns the user message of the InputValidationException it must throw. Any other
	 * exception propagates and fails the test, and a normal return reaches fail.
	 */
	static String thrown(Runnable r) {
		try {
			r.run();
		}
		catch (InputValidationException e) {
			assertEquals(400, e.getHttpCode());
			return e.getUserMessage();
		}
		fail("nothing thrown");
		return null;
	}

	@Test
	public void throwIfRules() {
		assertEquals("e1", thrown(() -> InputValidationException.throwIfEmpty("", "e1")));
		assertEquals("e2", thrown(() -> InputValidationException.throwIfEmpty(null, "e2")));
		assertEquals("e3", thrown(() -> InputValidationException.throwIfNull(null, "e3")));
		assertEquals("e4", thrown(() -> InputValidationException.throwIfFalse(false, "e4")));
		assertEquals("e5", thrown(() -> InputValidationException.throwIfTrue(true, "e5")));
		File missing = new File("no/such/file.txt");
		String m = thrown(() -> InputValidationException.throwIfBadFile("e6", missing));
		// The message starts with the given text and ends with the file's path; a null file still
		// shows up as "null".
		assertTrue(m.startsWith("e6") && m.endsWith(missing.toString()));
		assertTrue(thrown(() -> InputValidationException.throwIfBadFile(null)).contains("null"));

		InputValidationException.throwIfEmpty("x", "never");
		InputValidationException.throwIfNull("x", "never");
		InputValidationException.throwIfFalse(true, "never");
		InputValidationException.throwIfTrue(false, "never");
		// The working folder "." exists, so both forms of throwIfBadFile must return normally
		// here.
		InputValidationException.throwIfBadFile("never", new File("."));
		InputValidationException.throwIfBadFile(new File("."));
	}
}
