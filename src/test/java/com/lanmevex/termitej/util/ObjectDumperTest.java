package com.lanmevex.termitej.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.annotations.Expose;

import org.junit.Test;

/*
 * The labels around the class name, hash code, JSON and trace are hidden (empty in this copy), so
 * these tests look only at the parts the dumper builds itself.
 */
public class ObjectDumperTest {

	static class Bean {
		@Expose
		String name = "<a&b>";
		Boolean flag = Boolean.TRUE;
		Bean next;
	}

	@Test
	public void dumpsClassHashAndJson() {
		Bean b = new Bean();
		String out = ObjectDumper.Dump(b, false);
		assertTrue(out.contains(Bean.class.toString()));
		assertTrue(out.contains(String.valueOf(b.hashCode())));
		// no HTML escaping, and Booleans are written as strings by BooleanSerializer
		assertTrue(out.contains("\"name\": \"<a&b>\""));
		assertTrue(out.contains("\"flag\": \"true\""));
	}

	@Test
	public void exposedOnlyAndCycleFallsBackToExposed() {
		Bean b = new Bean();
		assertFalse(ObjectDumper.DumpExposed(b, false).contains("flag"));
		// a cycle overflows the stack in Gson, and the dump retries with exposed fields only
		b.next = new Bean();
		b.next.next = b;
		String out = ObjectDumper.Dump(b, false);
		assertTrue(out.contains("\"name\": \"<a&b>\""));
		assertFalse(out.contains("flag"));
		// any other failure comes back as text
		assertTrue(ObjectDumper.Dump(new Thread(), false).contains("JsonIOException"));
	}

	@Test
	public void traceLeavesOutTheDumperFrames() {
		for (String out : new String[] { ObjectDumper.Dump("x", true), ObjectDumper.Dump("x") }) {
			assertTrue(out.contains("ObjectDumperTest.traceLeavesOutTheDumperFrames"));
			assertFalse(out, out.contains("ObjectDumper.java"));
		}
	}

	@Test
	public void stackTraceKeepsAtMostMaxCountFrames() {
		Throwable t = new Throwable();
		StackTraceElement[] st = new StackTraceElement[5];
		for (int i = 0; i < st.length; i++)
			st[i] = new StackTraceElement("C", "m" + i, "C.java", i + 1);
		t.setStackTrace(st);
		String out = ObjectDumper.stackTrace(t, 2);
		assertTrue(out.contains("C.m1("));
		assertFalse(out, out.contains("C.m2("));
		assertEquals(5, ObjectDumper.stackTrace(t, 0).split("C\\.m").length - 1);
	}
}
