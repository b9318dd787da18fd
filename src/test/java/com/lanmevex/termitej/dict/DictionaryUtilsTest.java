package com.lanmevex.termitej.dict;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/*
 * The directive pattern is hidden (empty in this copy), so getDirective ends in
 * IndexOutOfBoundsException ("No group 1"); the file-name marker is hidden too, so only the null
 * path of getEntityNameFromFilename runs on its own.
 */
public class DictionaryUtilsTest {

	@Test
	public void noPathGivesNoEntityName() {
		assertNull(DictionaryUtils.getEntityNameFromFilename(null));
	}
}
