package com.lanmevex.util.reflect;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;
import org.pmw.tinylog.writers.PropertiesSupport;

import com.lanmevex.termitej.config.TermiteJRuntimeOptions;
import com.lanmevex.util.tinylog.SysErrWriter;

/**
 * Checks two things: getPublicStaticStrings maps each public static String of a class to its
 * value, here the single subsume option, and hasAnnotation finds a runtime annotation present on a
 * class but not one that is absent.
 */
public class ReflectionUtilsTest {

	/** Job: static String constants by field name, and runtime annotations by exact type. */
	@Test
	public void stringsAndAnnotations() {
		assertEquals(Collections.singletonMap("subsume", "subsume"),
				ReflectionUtils.getPublicStaticStrings(TermiteJRuntimeOptions.class));
		assertTrue(ReflectionUtils.hasAnnotation(SysErrWriter.class, PropertiesSupport.class));
		assertFalse(ReflectionUtils.hasAnnotation(SysErrWriter.class, Deprecated.class));
	}
}
