/*
 * Holds one match result as a mutable bean: document and source identifiers, positions, synonym
 * lists, scores, section data and a free-form key-value map (kvp). Most fields carry Gson's
 * @Expose, so they take part in serialization when Gson is set to require that annotation;
 * manual_hit_str, systemMarker and identifier do not. A few setters do more than assign.
 * setExactArray updates hitCount, setHitLocVector rebuilds hit_loc_string, setSubsume can mark the
 * hit rejected, and setEntityType mirrors the type into entityMeta and kvp. Flags stored in kvp
 * are read back through hasTrueKvp, which isBoosted builds on.
 */
package com.lanmevex.termitej.common.hit;

import com.google.gson.annotations.Expose;
import com.lanmevex.termitej.core.Eloc;
import com.lanmevex.util.text.StringyUtils;

import ffl.crypto.StringDecoder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class THit implements Serializable, THitable {
    
    public boolean isInvalidPositions() {
		return invalidPositions;
	}
	public void setInvalidPositions(boolean invalidPositions) {
		this.invalidPositions = invalidPositions;
	}
    @Expose protected boolean invalidPositions; 
    
    
    
    /**
     * When true, setHitLocVector leaves hit_loc_string untouched. The constructor sets it to
     * false, and only subclasses can change it, through the protected accessors below.
     */
    protected boolean manual_hit_str;
    private boolean systemMarker;
    @Expose protected int[][] cells;
    
    @Override
	public boolean isRejected() {
		return rejected;
	}

	@Override
	public void setRejected(boolean rejected) {
		this.rejected = rejected;
	}

	public THit () {
        manual_hit_str = false;
    }
    
    /**
     * Creates the map on first use, so this getter never returns null. After setEntityMeta(null),
     * the next call starts a fresh empty map, and setEntityMetaValue relies on this.
     */
    public Map<String, String> getEntityMeta() {
		if (entityMeta == null) {
			entityMeta = new HashMap<>();
		}
		return entityMeta;
	}

	public void setEntityMeta(Map<String, String> entityMeta) {
		this.entityMeta = entityMeta;
	}
    
    public void setMappings(List<String> mappings) {
		this.mappings = mappings;
	}

	public List<String> getMappings() {
		return mappings;
	}

	@Override
	public void addKvp(String key, Object value) {
		kvp.put(key, value);
	}

	public void removeKvp(String key) {
		kvp.remove(key);
	}

	public Object getKvpValue(String key) {
		return kvp.get(key);
	}
	
	/**
	 * Gives an empty string both for a missing key and for a key mapped to null; otherwise it
	 * gives the value's toString.
	 */
	public String getKvpString(String key) {
		return kvp.get(key) == null ? "" : kvp.get(key).toString();
	}

	@Override
	public List<Eloc> getExactArray() {
		return exact_array;
	}

	/**
	 * hitCount is taken from the list size at the moment of this call, or 0 for null; for example,
	 * three Elocs give hitCount 3. Later changes made to the list itself do not update hitCount,
	 * and setHitCountDirectly can override it.
	 */
	public void setExactArray(List<Eloc> exact_array) {

		this.exact_array = exact_array;

		// Set HitCount too.
		int aHitCount = (null != exact_array) ? exact_array.size() : 0;
		this.hitCount = aHitCount;
	}

	public String getSourceID() {
		return sourceID;
	}

	/**
	 * @param sourceID The sourceID to set
	 */
	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int aScore) {
		this.score = aScore;
	}

	/**
	 * Stores the list as given. Unless manual_hit_str is set, it rebuilds hit_loc_string and drops
	 * only adjacent repeats: [4, 4, 7, 4] writes 4, skips the second 4, then writes 7 and 4,
	 * giving three entries with separators between them. The list must be non-null in that case,
	 * because it is iterated.
	 */
	public void setHitLocVector(List<Integer> aHitLocVector) {
		hit_loc_vector = aHitLocVector;
		// Rebuild hit_loc_string from distinct consecutive positions unless it is set manually
		if (!manual_hit_str) {
			// Starting at -1 means the first position is always written, unless that position is
			// itself -1.
			int aLastTermTokPos = -1;
			StringBuilder aBld = new StringBuilder();
			for (int i : aHitLocVector) {
				if (i != aLastTermTokPos) {
					aLastTermTokPos = i;
					// The separator goes only between entries, so the string has none at the start
					// or end.
					if (aBld.length() > 0) {
						aBld.append(StringDecoder.decryptString(""));
					}
					aBld.append(i);
				}
			}
			hit_loc_string = aBld.toString();
		}
	}
    
    /**
     * Sets the subsume flags and rejects the hit when every entry is subsumed.
     * @param so the subsume flags
     */
    @Override
    public void setSubsume(boolean[] so) {
    	// A null array changes neither subsume nor rejected. An empty array counts as all
    	// subsumed, so it is stored and the hit is rejected.
    	if (so != null) {
    		boolean allSubsumed = true;
    		for (boolean sub : so) {
    			if (sub == false) {
    				allSubsumed = false;
    				break;
    			}
    		}
    		setSubsume(so, allSubsumed);
    	}
    }

    /**
     * Can only set rejected to true; a false allSubsumed never clears an earlier rejection.
     * Callers that already know the answer use this overload to skip the scan.
     */
    public void setSubsume(boolean[] so, boolean allSubsumed) {
    	subsume = so;
    	if (allSubsumed) {
    		this.setRejected(true);
    	}
    }
    
    /**
     * A null set clears pubsyns. Otherwise the set's elements are joined by StringyUtils.join with
     * a separator into the single pubsyns string.
     */
    public void setPubsyn(Set<String> aPubSynSet) {
    	if (aPubSynSet == null) {
    		setPubsyns(null);
    		return;
    	}
		setPubsyns(StringyUtils.join(aPubSynSet, StringDecoder.decryptString("")));
	}

	public String getPubsyns() {
		return pubsyns;
	}

	public void setPubsyns(String aPubsyns) {
		this.pubsyns = aPubsyns;
	}
	
	public int[][] getCells() {
		return cells;
	}
	public void setCells(int[][] cells) {
		this.cells = cells;
	}
	public String getSourceTitle() {
		return sourceTitle;
	}
	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}
	
	public String getDocTitle() {
		return docTitle;
	}
	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}
	/**
	 * Protected so that subclasses can take over hit_loc_string and stop setHitLocVector from
	 * rebuilding it.
	 */
	protected boolean isManual_hit_str() {
		return manual_hit_str;
	}
	protected void setManual_hit_str(boolean manual_hit_str) {
		this.manual_hit_str = manual_hit_str;
	}
	
	public String getDocID() {
		return docID;
	}
	public void setDocID(String docID) {
		this.docID = docID;
	}
	
	/**
	 * getHitid and getHitID both return hitID; the matching setter is setHitid.
	 */
	public String getHitid() {
		return hitID;
	}
	
	public String getHitID() {
		return hitID;
	}
	public void setHitid(String hitid) {
		this.hitID = hitid;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getFrag_vector_array() {
		return frag_vector_array;
	}
	
	public int getHitCount() {
		return hitCount;
	}
	
	public void setFrag_vector_array(List<String> frag_vector_array) {
		this.frag_vector_array = frag_vector_array;
	}
	public int getTotnosyns() {
		return totnosyns;
	}
	public void setTotnosyns(int totnosyns) {
		this.totnosyns = totnosyns;
	}
	public int getNonambigsyns() {
		return nonambigsyns;
	}
	public void setNonambigsyns(int nonambigsyns) {
		this.nonambigsyns = nonambigsyns;
	}
	public List<Integer> getWord_pos_array() {
		return word_pos_array;
	}
	public void setWord_pos_array(List<Integer> word_pos_array) {
		this.word_pos_array = word_pos_array;
	}

	public String getExactString() {
		return exact_string;
	}
	public void setExactString(String exact_string) {
		this.exact_string = exact_string;
	}
	@Override
	public String getEntityType() {
		return entityType;
	}
	/**
	 * Writes the type in three places: the field, an entityMeta entry (creating that map if
	 * needed) and a kvp entry. Readers of any of them then see the same value; a null type is
	 * stored as a null value in both maps.
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
		setEntityMetaValue(StringDecoder.decryptString(""), entityType);
		kvp.put(StringDecoder.decryptString(""), entityType);
	}
	
	public List<String> getRealSynList() {
		return realSynList;
	}
	
	public void setRealSynList(List<String> realSynList) {
		this.realSynList = realSynList;
	}

	public List<String> getDictSynList() {
		return dictSynList;
	}

	public void setDictSynList(List<String> dictSynList) {
		this.dictSynList = dictSynList;
	}
	
	public int getFuzzyMatches() {
		return fuzzyMatches;
	}

	public void setFuzzyMatches(int fuzzyMatches) {
		this.fuzzyMatches = fuzzyMatches;
	}

	/**
	 * True when any of four kvp flags passes hasTrueKvp; evaluation stops at the first one that
	 * does.
	 */
	public boolean isBoosted() {
		return  hasTrueKvp(StringDecoder.decryptString("")) ||
				hasTrueKvp(StringDecoder.decryptString("")) ||
				hasTrueKvp(StringDecoder.decryptString("")) ||
				hasTrueKvp(StringDecoder.decryptString(""));
	}
	
	public void setEntityMetaValue(String key, String value) {
		getEntityMeta().put(key, value);
	}
	
	public boolean isSystemMarker() {
		return systemMarker;
	}
	
	public void setSystemMarker(boolean systemMarker) {
		this.systemMarker = systemMarker;
	}
	
	@Expose protected boolean rejected;
	@Expose protected Map<String,Object> kvp = new HashMap<>();
	
	@Expose protected Map<String, String> entityMeta;
	
	
	/**
	 * False when kvp is null or the key is absent. Otherwise the value's text is compared with a
	 * fixed string, ignoring letter case.
	 */
	public boolean hasTrueKvp(String param) {
		return (kvp != null && kvp.containsKey(param) && StringDecoder.decryptString("").equalsIgnoreCase(kvp.get(param).toString()));
	}
	
	/**
	 * Each call builds a new insertion-ordered set, so duplicates are dropped while first-seen
	 * order is kept. A null list gives an empty set, and changing the result does not touch
	 * realSynList.
	 */
	public Set<String> distinctRealSyns() {
		LinkedHashSet<String> aSet = new LinkedHashSet<>();
		if(realSynList!=null) {
			aSet.addAll(realSynList);
		}
		return aSet;
	}
	
	/**
	 * Same as distinctRealSyns, but for dictSynList.
	 */
	public Set<String> distinctDictSyns() {
		LinkedHashSet<String> aSet = new LinkedHashSet<>();
		if(dictSynList!=null) {
			aSet.addAll(dictSynList);
		}
		return aSet;
	}
	
	/**
	 * Length of the longest distinct dictionary synonym, or -1 when there are none; for example,
	 * ["ab", "abcd", "ab"] gives 4.
	 */
	public int maxSynLength() {
		int aLongest = -1;
		for(String aSyn: distinctDictSyns()) {
			if(aSyn.length()>aLongest) {
				aLongest = aSyn.length();
			}
		}
		return aLongest;
	}

	public int getGoodSynCount() {
		return goodSynCount;
	}

	public void setGoodSynCount(int goodSynCount) {
		this.goodSynCount = goodSynCount;
	}

	public Map<Integer, String> getSectionFullMeta() {
		return sectionFullMeta;
	}

	public void setSectionFullMeta(Map<Integer, String> sectionFullMeta) {
		this.sectionFullMeta = sectionFullMeta;
	}
	
	/**
	 * Normally kept in step by setExactArray. setHitCountDirectly writes it without looking at
	 * exact_array.
	 */
	@Expose protected int hitCount;
    /**
     * These four start as empty strings, not null.
     */
    @Expose protected String sourceTitle = "";
    @Expose protected String sourceID     = "";
    @Expose protected String docTitle     = "";
    @Expose protected String docID        = "";
    @Expose protected String hitID;
    @Expose protected String name;
    @Expose protected List<String> frag_vector_array;
    @Expose protected int totnosyns;
    @Expose protected int goodSynCount;
    @Expose protected int nonambigsyns;
    @Expose protected int score;
    @Expose protected List<Integer> hit_loc_vector;
    @Expose protected String hit_loc_string;
    private boolean identifier = false;
	@Expose protected List<Integer> word_pos_array;
    @Expose protected String exact_string;
    @Expose protected List<Eloc> exact_array;
    @Expose protected String entityType;
    @Expose protected List<String> realSynList;
    @Expose protected List<String> dictSynList;
    @Expose protected List<String> mappings;
    @Expose protected List<Integer> section_vector;
    @Expose protected Map<String,Map<String,String>> taxon;
    @Expose protected String pubsyns;
    @Expose private Set<String> validatedDependencies;
    /**
     * Stays true until setDependencyMet changes it.
     */
    @Expose private boolean dependencyMet = true;
    @Expose private int fuzzyMatches = 0;
    @Expose protected boolean[] subsume; //true here if the hit is subsumed by something else.
    @Expose protected Map<Integer, String> sectionTypes;
    @Expose protected Map<Integer, String> sectionMeta;
    
    /**
     * Returned by getKvpKeys when kvp is null; a single instance is shared by every hit.
     */
    private static final transient Set<String> emptySet = new HashSet<String>();
    
    @Expose protected List<Integer> section_offset;
    @Expose protected Map<Integer, String> sectionFullMeta;
    @Expose protected String pkid;
    
    public List<Integer> getSection_offset() {
		return section_offset;
	}
	public void setSection_offset(List<Integer> section_offset) {
		this.section_offset = section_offset;
	}
	
	public boolean isIdentifier() {
		return identifier;
	}
	public void setIdentifier(boolean identifier) {
		this.identifier = identifier;
	}
	public void setHitCountDirectly(int hitCount) {
		this.hitCount = hitCount;
	}
    
	/**
	 * Creates the taxon map on the first call even if nothing is added, so getTaxonomies returns
	 * null only before any call. Null or empty taxonomies are not stored, and a repeated key
	 * replaces the earlier map.
	 */
	public void addTaxonomy(String taxKeyname, Map<String,String> taxonomy) {
		if (taxon == null) {
			taxon = new HashMap<>();
		}
		
		if (taxonomy != null && taxonomy.size() > 0) {
			taxon.put(taxKeyname, taxonomy);
		}
	}
	public Map<String, Map<String, String>> getTaxonomies() {
		return taxon;
	}
	/**
	 * Ambiguous exactly when nonambigsyns is 0, so any other value, negative ones included, counts
	 * as non-ambiguous; isNonAmbig returns the opposite.
	 */
	public boolean isAmbig() {
		return getNonambigsyns() == 0;
	}
	/**
	 * The result always has the input's length. An index at or beyond realSynList's size leaves
	 * null in its slot, so [0, 5] against a two-entry list gives [first synonym, null].
	 * realSynList must be set whenever the input is non-empty.
	 */
	public String[] getRealSynonyms(int[] real_syn_nr_array) {
        String[] stringArray = new String[real_syn_nr_array.length];
        for (int i=0;i<real_syn_nr_array.length;i++){
        	 if( real_syn_nr_array[i] < realSynList.size() ){
                 stringArray[i] = realSynList.get( real_syn_nr_array[i] );
        	 }
        }
        return stringArray;
	}
	public Map<Integer,String> getSectionTypes(){
		return this.sectionTypes;
	}
	public void setSectionTypes( Map<Integer,String> sectionTypes ){
		this.sectionTypes = sectionTypes;
	}
	/**
	 * Linear scan of exact_array for an Eloc in the given sentence; exact_array must be set before
	 * calling.
	 */
	public boolean inSentence(int sentenceID) {
		for(Eloc eloc: exact_array) {
			if(eloc.getSentence()==sentenceID) {
				return true;
			}
		}
		return false;
	}
	public List<Integer> getSection_vector() {
		return section_vector;
	}
	public void setSection_vector(List<Integer> section_vector) {
		this.section_vector = section_vector;
	}
	/**
	 * @return the pkid
	 */
	public String getPkid() {
		return pkid;
	}
	/**
	 * @param pkid the pkid to set
	 */
	public void setPkID(String pkid) {
		this.pkid = pkid;
	}
	public void setSectionMeta(Map<Integer, String> sectionMeta) {
		this.sectionMeta = sectionMeta;
	}
	public Map<Integer, String> getSectionMeta() {
		return sectionMeta;
	}
	/**
	 * Returns all key-value-pair keys contained in this hit, empty set otherwise
	 */
	public Set<String> getKvpKeys() {
		// Returns kvp's live key view, so removing a key through it also removes that entry from
		// kvp.
		return kvp == null? emptySet : kvp.keySet();
	}
	public Set<String> getValidatedDependencies() {
		return validatedDependencies;
	}
	public void setValidatedDependencies(Set<String> validatedDependancies) {
		this.validatedDependencies = validatedDependancies;
	}
	
	public boolean isDependencyMet() {
		return dependencyMet;
	}
	public void setDependencyMet(boolean dependencyMet) {
		this.dependencyMet = dependencyMet;
	}
	/**
	 * Keys for kvp entries, each resolved once through StringDecoder when the class loads.
	 */
	public static final String KVP_IDLIST_BOOST = StringDecoder.decryptString("");
    public static final String KVP_KEPT_REJECT = StringDecoder.decryptString("");
    public static final String KVP_GLOBAL_BOOST_IN_SENTENCE = StringDecoder.decryptString("");
    public static final String KVP_GLOBAL_BOOST_IN_ALL = StringDecoder.decryptString("");
    public static final String KVP_BOOSTED = StringDecoder.decryptString("");
    public static final String KVP_SUB_FORCED = StringDecoder.decryptString("");
    public static final String KVP_DYNAMIC_RESPONSE = StringDecoder.decryptString("");
    public static final String KVP_LOOKAROUND = StringDecoder.decryptString("");
    public static final String KVP_LOOKAROUND_ONLY = StringDecoder.decryptString("");
    public static final String KVP_NOT_EXACT = StringDecoder.decryptString("");
    public static final String KVP_HYPHENATED = StringDecoder.decryptString("");
    public static final String KVP_ENTITY_TYPE = StringDecoder.decryptString("");
    public static final String KVP_PARTIAL_COUNT = StringDecoder.decryptString("");
    public static final String KVP_GLOBALLY_BOOSTED = StringDecoder.decryptString(""); 
    
    public static final String KVP_CASE_MISMATCH = StringDecoder.decryptString("");
    public static final String KVP_IDENTABLE = StringDecoder.decryptString("");
    public static final String KVP_MINOR_HIT_OBVS = StringDecoder.decryptString("");
    public static final String KVP_FUZZY_MATCHES = StringDecoder.decryptString("");
    public static final String KVP_NEGATIVITY_SCAN_BIN = StringDecoder.decryptString("");
    public boolean isNonAmbig(){
      return !isAmbig();
    }
    public static final String KVP_NEGATIVE_HIT = StringDecoder.decryptString("");
    public static final String KVP_FIELD_TARGET = StringDecoder.decryptString("");
    public static final String KVP_BACKGROUND_REJECT = StringDecoder.decryptString("");
    public static final String KVP_SUBSUMED = StringDecoder.decryptString("");
    public static final String KVP_RANK = StringDecoder.decryptString("");
    public static final String KVP_NEGATIVITY_SCAN = StringDecoder.decryptString("");
    public static final String KVP_REJECT_REASON = StringDecoder.decryptString("");
    public static final String KVP_COMMENT = StringDecoder.decryptString("");

}
