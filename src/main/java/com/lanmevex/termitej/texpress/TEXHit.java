/*
 * Holds one pattern-match hit: its start and end offsets, the pattern that produced it, direction,
 * negation, confidence, grouping data and the entity sets seen at each end. Fields marked @Expose
 * are the ones Gson writes when it is set to serialize only exposed fields, and the class is also
 * Java-Serializable. setStart(int) keeps the first slot of hitPieceIndex equal to start, so code
 * that depends on that slot should change start through setStart(int) rather than the public
 * field. The static anyMatch helper tests two entity collections for overlap.
 */
package com.lanmevex.termitej.texpress;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TEXHit implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Public and also reachable through getters and setters; assigning start directly skips the
	 * hitPieceIndex update that setStart(int) performs.
	 */
	@Expose public int start;
	@Expose public int end;

	@Expose private boolean forward;
	public boolean isForward() {
		return forward;
	}

	public void setForward(boolean forward) {
		this.forward = forward;
	}
	@Expose protected String pattern_id;
	@Expose protected String pattern_expression;
	@Expose protected String pseudoAnnotatedHit;

	public String getPattern_id() {
		return pattern_id;
	}

	public void setPattern_id(String pattern_id) {
		this.pattern_id = pattern_id;
	}
	
	
	
	public String getSourcePatternString() {
		return sourcePatternString;
	}

	public void setSourcePatternString(String sourcePatternString) {
		this.sourcePatternString = sourcePatternString;
	}
	
	public int getOriginalFragmentStart() {
		return originalFragmentStart;
	}

	public void setOriginalFragmentStart(int originalFragmentStart) {
		this.originalFragmentStart = originalFragmentStart;
	}

	public int getOriginalFragmentEnd() {
		return originalFragmentEnd;
	}

	public void setOriginalFragmentEnd(int originalFragmentEnd) {
		this.originalFragmentEnd = originalFragmentEnd;
	}

	public Set<String> getMatchEntities() {
		return matchEntities;
	}

	public void setMatchEntities(Set<String> matchEntities) {
		this.matchEntities = matchEntities;
	}



	/**
	 * Tests whether two collections share one or more common elements.
	 * Doesn't change any collection contents.
	 * @param pivotEntitiesOfInterest first collection
	 * @param patternEntitiesOfInterest second collection
	 * @return true if any element of the first collection is contained in the second
	 */
	public static <E> boolean anyMatch(Collection<E> pivotEntitiesOfInterest,Collection<E> patternEntitiesOfInterest) {		
		// Walks the first collection and returns on the first element the second one contains,
		// e.g. [a, b] against {b} returns true at b; an empty first collection returns false, and
		// a null one throws NullPointerException.
		for (E pivotEntity : pivotEntitiesOfInterest) {		
			if (patternEntitiesOfInterest.contains(pivotEntity)) {
				return true;
			}			
		}		
		return false;
	}
	
	
	public String sourcePatternString;
	
	@Expose protected short vdirection = 0;
	@Expose public boolean negative;
	/**
	 * Defaults to 3; getScore and setScore are deprecated aliases that read and write this same
	 * field.
	 */
	@Expose protected int conf = 3;                //confidence
	@Expose protected Map<String, Integer> componentOrder; //Annotation -> Order
	@Expose protected List<Set<String>> groups;
	@Expose protected List<Set<String>> orderedGroups;
	@Expose protected String tracker; 
	@Expose protected int sentence; 
	
	public boolean issubsumable;	
	
	@Expose private boolean subsumed;
	
	@Expose protected String patternName;
	
	protected int[] hitPieceIndex;
	@Expose protected int originalFragmentStart;
	@Expose protected int originalFragmentEnd;
	@Expose protected String note;
	@Expose protected String originalFragment;
	@Expose protected Set<String> matchEntities;
	/** start entity type **/
	public Set<String> startEntityType;
	/** end entity type **/
	public Set<String> endEntityType;
	
	public void setNote(String note) {
		this.note = note;
	}

	public String getPatternName() {
		return patternName;
	}
	
	/**
	 * Falls back to pattern_id only when patternName is null, so the result is still null if both
	 * are unset.
	 */
	public String getPatternNameOrId() {
		String n = getPatternName();
		if (n != null) return n;
		
		return getPattern_id();
				
	}

	public void setPatternName(String patternName) {
		this.patternName = patternName;
	}

	/**
	 * Alias for the tracker value; getPivotExtra2 likewise returns sentence.
	 */
	public String getPivotExtra1() {
		return getTracker();
	}
	
	public int getPivotExtra2() {
		return getSentence();
	}
	
	public boolean isSubsumed() {
		return subsumed;
	}

	public void setSubsumed(boolean subsumed) {
		this.subsumed = subsumed;
	}

	


	public int getSentence() {
		return sentence;
	}

	public void setSentence(int sentence) {
		this.sentence = sentence;
	}

	public String getTracker() {
		return tracker;
	}

	public void setTracker(String tracker) {
		this.tracker = tracker;
	}


	public Map<String, Integer> getComponentOrder() {
		return componentOrder;
	}

	public void setComponentOrder(Map<String, Integer> componentOrder) {
		this.componentOrder = componentOrder;
	}

	public List<Set<String>> getOrderedGroups() {
		return orderedGroups;
	}

	public void setOrderedGroups(List<Set<String>> orderedGroups) {
		this.orderedGroups = orderedGroups;
	}

	public List<Set<String>> getGroups() {
		return groups;
	}

	public void setGroups(List<Set<String>> groups) {
		this.groups = groups;
	}


	public short getVdirection() {
		return vdirection;
	}

	public void setVdirection(short vdirection) {
		this.vdirection = vdirection;
	}

	public boolean isNegative() {
		return negative;
	}

	public void setNegative(boolean negative) {
		this.negative = negative;
	}
	
	@Deprecated
	public int getScore() {
		return conf;
	}

	@Deprecated
	public void setScore(int score) {
		this.conf = score;
	}
	
	public int getConf() {
		return conf;
	}

	public void setConf(int c) {
		this.conf = c;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		setStart(start, true);
	}
	
	/**
	 * With the flag true and a non-empty array, slot 0 is overwritten: setStart(5) on
	 * hitPieceIndex {2, 9} gives {5, 9}. A null or empty array is left as it is, and false updates
	 * only the field.
	 */
	public void setStart(int start, boolean updateDSDBPieceOffset) {
		this.start = start;
		if (updateDSDBPieceOffset) {
			if (hitPieceIndex != null && hitPieceIndex.length > 0) hitPieceIndex[0] = start; 
		}
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
	
	
	public int[] getHitPieceIndex() {
		return hitPieceIndex;
	}

	public void setHitPieceIndex(int[] hitPieceIndex) {
		this.hitPieceIndex = hitPieceIndex;
	}

	public String getNote() {
		return note;
	}
 
	/**
	 * The first note is stored as given; later ones are appended after the existing text, joined
	 * by the string that StringDecryptor.decryptString returns.
	 */
	public void addNote(String note) {
		if (getNote()==null) {
			setNote(note);
		} else {
			setNote(getNote() + StringDecryptor.decryptString("") + note);
		}
	}
	

	public String getOriginalFragment() {
		return originalFragment;
	}

	/**
	 * Sets the fragment text and its two bounds together; the separate start and end setters
	 * change the bounds without touching the text.
	 */
	public void setOriginalFragment(String originalFragment,int start,int end) {
		this.originalFragment = originalFragment;
		setOriginalFragmentStart(start);
		setOriginalFragmentEnd(end);
	}


}
