package com.lanmevex.termitej.config;

/**
 * Keys of the user options that an annotation run reads.
 */
public class TermiteJRuntimeOptions {

	/** When yes, hits lying inside a longer hit of another entity type are subsumed. */
	public static final String subsume = "subsume";
}
