package com.lanmevex.util.io;

import static org.junit.Assert.*;

import org.junit.Test;

/*
 * Px.main loops on InputOutputUtils.ask("String>") for ever (an empty answer at the end of
 * input), so it is run by hand, not here.
 */
public class PxTest {

	@Test
	public void cloaksAndUncloaksText() {
		String text = "Hello, World! 42 - ok.";
		String cloaked = Px.to(text);
		assertEquals(text.length(), cloaked.length());
		assertNotEquals(text, cloaked);
		// characters outside the table pass through unchanged
		assertEquals(',', cloaked.charAt(5));
		assertEquals('-', cloaked.charAt(17));
		assertEquals(text, Px.from(cloaked));
		assertEquals(text, Px.to(Px.from(text)));
	}
}
