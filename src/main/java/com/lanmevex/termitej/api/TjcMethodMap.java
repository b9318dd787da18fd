/*
 * Fills a string map with StringCipher-decoded key/value pairs on construction; TermiteJAPI finds
 * the names of reflectively called methods through it.
 */
package com.lanmevex.termitej.api;

import java.util.HashMap;

final class TjcMethodMap extends HashMap<String,String> {
  TjcMethodMap() {
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
    put(StringCipher.decrypt(""), StringCipher.decrypt(""));
  }
}
