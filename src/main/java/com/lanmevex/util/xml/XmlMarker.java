/*
 * Declares an empty class with no fields or methods.
 */
package com.lanmevex.util.xml;

public class XmlMarker {

}
