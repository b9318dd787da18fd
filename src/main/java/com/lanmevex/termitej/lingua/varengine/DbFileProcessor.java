/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanmevex.termitej.lingua.varengine;

public class DbFileProcessor {
}
