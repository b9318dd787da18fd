/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.lanmevex.util.text.charmatch;

public class CharMatchMarker {

}
