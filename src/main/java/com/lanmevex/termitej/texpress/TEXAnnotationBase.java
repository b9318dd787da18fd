/*
 * Holds the state of one annotated sentence: where it sits in its document and section, its words,
 * the entities and entity types found in it, metadata, a negation count and a tracker set. Fields
 * marked @Expose are the ones Gson writes when it is set to require that annotation. The other
 * instance fields, such as the stored and temporary entity name maps, the word list and the walk
 * settings, are left out of that output but still take part in Java serialization. Setters store
 * the given references as they are, except that setOriginalSentence trims the text first and
 * setStoredEntityNames ignores null.
 */
package com.lanmevex.termitej.texpress;

import com.google.gson.annotations.Expose;
import com.lanmevex.util.text.StringyUtils;
import com.lanmevex.util.text.charmatch.CharMatchArray;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public abstract class TEXAnnotationBase implements Serializable{
	
	private static final long serialVersionUID = 1L;
	 public static final String GRABTYPE = StringDecryptor.decryptString("");
	

	public boolean hasSubsumer;
  
  protected static final boolean legacy_word_count_mode = false;  
  protected static final transient CharMatchArray newline = CharMatchArray.NEWLINE();
  @Expose protected int charOffset;
  @Expose protected int sectionNumber;
  @Expose protected int sectionCharOffset;
  @Expose protected int sentenceSectionOffset;
  public static final String WORD_LIST_PREFIX = StringDecryptor.decryptString("");
  @Expose protected Map<String, String> meta;

  /**
   * Insertion-ordered sets, so entities and entity types come back in the order they were added.
   */
  @Expose protected Set<String> foundEntityTypes = new LinkedHashSet<String>();  
  @Expose protected Set<String> foundEntities = new LinkedHashSet<String>();
  protected Map<String, String> storedEntityNames = new HashMap<String, String>();
  
  @Expose protected Map<String, String> entityNames = new HashMap<String, String>();
  @Expose protected String modelString;

  protected Map<String, String> entityNamesTemp = new HashMap<String, String>();

  protected int grab_id = 0;
  @Expose protected int sentenceIndex;
  protected List<String> words;
  @Expose protected String[] wordArray;
  @Expose protected String[] pseudoAnnotatedArray;
  
  private int walkTolerance = 0;
  
  private boolean walkAllowEntities = false;
  
  
  @Expose protected String originalSentence;  
  
 
  @Expose protected int negCount;
  @Expose protected String  section;
  @Expose protected Set<String> tracker;

  /**
   * @return the walkTolerance
   */
  public int getWalkTolerance() {
    return walkTolerance;
  }


  /**
   * @param walkTolerance the walkTolerance to set
   */
  public void setWalkTolerance(int walkTolerance) {
    this.walkTolerance = walkTolerance;
  }

  public int getNegCount() {
    return negCount;
  }

  /**
   * @param negCount the negCount to set
   */
  public void setNegCount(int negCount) {
    this.negCount = negCount;
  }



  public String getSection() {
    return section;
  }

  public void setSection(String s) {
    this.section = s;
  }  
    
  public Map<String, String> getMeta() {
    return meta;
  }

  public void setMeta(Map<String, String> meta) {
    this.meta = meta;
  }
  
  public int getSentenceIndex() {
    return sentenceIndex;
  }

  public void setSentenceIndex(int sentenceNumberInDocument) {
    this.sentenceIndex = sentenceNumberInDocument;
  }

  public int getCharOffset() {
    return charOffset;
  }

  public void setCharOffset(int s) {
    charOffset = s;
  }

  public int getSectionNumber() {
    return sectionNumber;
  }

  public void setSectionNumber(int s) {
    sectionNumber = s;
  }

  public int getSectionCharOffset() {
    return sectionCharOffset;
  }

  public void setSectionCharOffset(int s) {
    sectionCharOffset = s;
  }

  public int getSentenceSectionOffset() {
    return sentenceSectionOffset;
  }

  public void setSentenceSectionOffset(int s) {
    sentenceSectionOffset = s;
  }
  
  public Map<String, String> getStoredEntityNames() {
    return storedEntityNames;
  }
  
  /**
   * A null argument is skipped, so the field keeps its current map. Because it starts with the map
   * set at its declaration, it never turns null through this method.
   */
  public void setStoredEntityNames(Map<String, String> x) {
    if (x != null) {
      storedEntityNames = x;
    }
  }
  
  public Map<String, String> getEntityNames() {
    return entityNames;
  }
  
  /**
   * @return the tracker
   */
  public Set<String> getTracker() {
    return tracker;
  }

  /**
   * @param tracker the tracker to set
   */
  public void setTracker(Set<String> tracker) {
    this.tracker = tracker;
  }

  public String getTrackerString() {
    // A missing or empty tracker yields null rather than an empty string; otherwise the entries
    // are joined in the set's iteration order.
    if (tracker == null || tracker.size() == 0) {
      return null;
    }
    return StringyUtils.join(tracker, StringDecryptor.decryptString(""));
  }

  public String[] getWordArray() {
    return wordArray;
  }

  public void setWordArray(String[] wordArray) {
    this.wordArray = wordArray;
  }

  public String getOriginalSentence() {
    return originalSentence;
  }



  public void setOriginalSentence(String s) {
    // The argument must not be null, because trim2 calls toCharArray on it and would throw a
    // NullPointerException.
    originalSentence = trim2(s);
  }



  /**
   * Scans back from the last character while it is whitespace or a pilcrow, leaving i at the last
   * kept index or at -1. For example, "ab" followed by a space and a pilcrow (length 4) stops at i
   * = 1 and returns "ab", while an all-whitespace input ends at i = -1 and gives an empty string.
   * Leading characters are never touched.
   */
  protected String trim2(String s) {
    char[] chars = s.toCharArray();
    // remove any trailing whitespace and pilcrow characters from the sentence
    int i = chars.length;
    for (i = chars.length - 1; i > -1 && (Character.isWhitespace(chars[i]) || chars[i] == '\u00b6'); --i) {
      // do nothing
    }

    return String.valueOf(chars, 0, i + 1);
  }
  
  public Set<String> getFoundEntities() {
    return foundEntities;
  }


  public void setFoundEntities(Set<String> foundEntities) {
    this.foundEntities = foundEntities;
  }



  /**
   * Alias for the sentence index; setIndex writes the same field.
   */
  public int getIndex() {
    return getSentenceIndex();
  }



  public void setIndex(int i) {
    setSentenceIndex(i);
  }
  

  /**
   * @return the walkAllowEntities
   */
  public boolean isWalkAllowEntities() {
    return walkAllowEntities;
  }



  /**
   * @param walkAllowEntities the walkAllowEntities to set
   */
  public void setWalkAllowEntities(boolean walkAllowEntities) {
    this.walkAllowEntities = walkAllowEntities;
  }
}
