package com.lanmevex.termitej.common.document.parser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to signify classes that are Termite Document
 * Parsers.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TermiteDocParser {}
