/*
 * Document built as a plain map from string keys to values. Each named setter stores its value
 * under a fixed key string returned by StringDecryptor.decrypt, while addAribtarySection and
 * addArray use the caller's name as the key.
 */
package com.lanmevex.termitej.common.document.dslite;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DSLiteDocument extends HashMap<String, Object> {

  private static final long serialVersionUID = 1L;
  /**
   * setAttributes puts its map into the map itself and leaves this Gson-exposed field as it is.
   */
  @Expose private Map<String, String> attributes;
  
  public void setId(String idValue) { this.put(StringDecryptor.decrypt(""), idValue); }
  public void setTitle(String titleValue)  { this.put(StringDecryptor.decrypt(""), titleValue); }
  public void setUri(String uri) { this.put(StringDecryptor.decrypt(""), uri); }
  public void setBody(String body) { this.put(StringDecryptor.decrypt(""), body); }
  public void setAuthors(String authors) { this.put(StringDecryptor.decrypt(""), authors); }
  public void setOrganisation(String organisation) { this.put(StringDecryptor.decrypt(""), organisation); }
  public void setAttributes(Map<String, String> attribs) { this.put(StringDecryptor.decrypt(""), attribs); }
  public void setKeywords(String keyword) {this.put(StringDecryptor.decrypt(""), keyword); }
  /**
   * Any name is accepted, so a section name equal to a fixed key replaces that setter's value, and
   * the reverse; HashMap keeps only the last put per key.
   */
  public void addAribtarySection(String name, String content) { this.put(name, content); }
  public void setDate(String date) {this.put(StringDecryptor.decrypt(""), date);}
  public void setCreationTime(String creationTime) {this.put(StringDecryptor.decrypt(""), creationTime);}
  /**
   * The list reference itself is stored, so later changes to the caller's list show in the
   * document.
   */
  public void addArray(List<String> section, String name) { this.put(name, section); }
}
