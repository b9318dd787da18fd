/*
 * Holds one command's result: its exit code (-1 until set), its output lines and any failure.
 */
package com.lanmevex.util.misc.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * SystemLocaleCommand return
 * 
 *
 */
public class SlocRet {
	public int exitCode = -1;
	public List<String> lines = new ArrayList<>();
	public Throwable error;
}
