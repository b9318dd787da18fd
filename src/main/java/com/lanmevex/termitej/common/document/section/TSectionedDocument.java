/*
 * Holds one document's metadata, body text, sections, tags and attributes as plain fields, and
 * converts part of them to and from a string-keyed object map. getAsObjectMap copies 21 fields
 * into a new map, and fromObjectMap builds a fresh document from such a map, passing each scalar
 * value through the iString, iLong or iInt helper. Collection fields start as empty mutable
 * containers, and their getters return the live instances, so setAttribute, addSection and callers
 * change the document in place. tableBuildData and provenance lack @Expose, so a Gson instance
 * limited to exposed fields leaves them out.
 */
package com.lanmevex.termitej.common.document.section;

import com.google.gson.annotations.Expose;
import com.lanmevex.termitej.common.document.TDocument;
import com.lanmevex.termitej.common.document.raw.RawTableDataMap;
import com.lanmevex.termitej.common.hit.THit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TSectionedDocument implements Serializable, TDocument {
	/** Version, to detect class changes when serializing. */
	private static final long serialVersionUID = 1L;
	@Expose
	private String authors;
	@Expose
	private String date;
	@Expose
	private String isoDate;
	@Expose
	private String version;
	@Expose
	private long dateAsSecs = -1;
	@Expose
	private String citation;
	@Expose
	private String hyperlink;
	@Expose
	private String doi;
	@Expose
	private int year;
	@Expose
	private String organisation;
	@Expose
	private String uri;
	@Expose
	private long timestamp;
	@Expose
	private List<THit> termiteTags = new ArrayList<THit>();
	@Expose
	private String uid;
	@Expose
	private String title;
	@Expose
	private String keywords;
	@Expose
	private String body;
	@Expose
	private Map<String, String> attributes = new HashMap<String, String>();
	@Expose
	private List<TSection> sections = new ArrayList<TSection>();
	@Expose
	private Map<Integer, String> sectionMeta = new HashMap<Integer, String>();
	/**
	 * No method in this class assigns this flag after its initial true value.
	 */
	@Expose
	private boolean isFullDocument = true;
	@Expose
	private List<String> taxon = new ArrayList<String>();
	@Expose
	private List<TSectionTextDetail> positionMap = new ArrayList<TSectionTextDetail>();
	@Expose
	private String source;
	@Expose
	private String sourceID;
	@Expose
	private String sourceSubID;
	/**
	 * Protected so subclasses can reach it directly; neither this nor provenance is carried by
	 * getAsObjectMap or fromObjectMap.
	 */
	protected RawTableDataMap tableBuildData;
	private String provenance = null;
	
	// puts the known fields of this document into a map
	public Map<String,Object> getAsObjectMap() {
		// A new map is built on each call; termiteTags, sectionMeta, isFullDocument, taxon,
		// positionMap, tableBuildData and provenance are not put into it.
		Map<String,Object> tempSolrDocMap = new HashMap<String,Object>();
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getAuthors());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getDate());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getIsoDate());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getVersion());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getDateAsSecs());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getCitation());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getHyperlink());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getDoi());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getYear());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getOrganisation());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getUri());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getTimestamp());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getUid());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getTitle());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getKeywords());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getBody());
		// Attributes and sections are stored as the document's own map and list rather than
		// copies, so edits made through the returned map change this document.
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getAttributes());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getSections());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getSource());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getSourceID());
		tempSolrDocMap.put(StringDecryptor.decryptString(""), this.getSourceSubID());
		return tempSolrDocMap;
	}
	
	/**
	 * Builds a document from a map of its known fields
	 */
	public static TSectionedDocument fromObjectMap(Map<String,Object> docMap){
		// Fields that fromObjectMap never reads keep the constructor defaults: empty termiteTags,
		// taxon and positionMap, isFullDocument true and provenance null.
		TSectionedDocument doc = new TSectionedDocument();
		doc.setAuthors(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setDate(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setISODate(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setVersion(iString(docMap.get(StringDecryptor.decryptString(""))));
		// The value is parsed from its toString form, so a Long 1700000000 gives 1700000000, while
		// a Double gives "1.7E9", which makes Long.parseLong throw NumberFormatException.
		doc.setDateAsSecs(iLong(docMap.get(StringDecryptor.decryptString(""))));
		doc.setCitation(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setHyperlink(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setDoi(iString(docMap.get(StringDecryptor.decryptString(""))));
		// An Integer 2020 becomes "2020" and parses to 2020, but a Double 2020.0 becomes "2020.0"
		// and throws NumberFormatException.
		doc.setYear(iInt(docMap.get(StringDecryptor.decryptString(""))));
		doc.setOrganisation(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setUri(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setTimestamp(iLong(docMap.get(StringDecryptor.decryptString(""))));
		doc.setUid(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setTitle(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setKeywords(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setBody(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setSource(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setSourceID(iString(docMap.get(StringDecryptor.decryptString(""))));
		doc.setSourceSubID(iString(docMap.get(StringDecryptor.decryptString(""))));
		// These two fields are replaced only when their key is present, otherwise the empty
		// collections stay; a key mapped to null sets the field to null. Only the raw Map or List
		// type is checked by the cast, so wrongly typed elements fail later, when they are read.
		if (docMap.containsKey(StringDecryptor.decryptString("")))
			doc.setAttributes((Map<String,String>)docMap.get(StringDecryptor.decryptString("")));
		if (docMap.containsKey(StringDecryptor.decryptString("")))
			doc.setSections((List<TSection>)docMap.get(StringDecryptor.decryptString("")));
		return doc;
	}
	
	/**
	 * Accepts any object whose toString is a decimal int, such as an Integer, a small Long or a
	 * numeric String; null yields 0, so an absent key and a stored 0 look the same.
	 */
	private static int iInt(Object obj){
		if (obj!=null)
			return Integer.parseInt(obj.toString());
		return 0;
	}
	
	private static long iLong(Object obj){
		if (obj!=null)
			return Long.parseLong(obj.toString());
		return 0;
	}
	
	/**
	 * Null stays null rather than becoming the text "null", so absent string keys leave their
	 * fields unset.
	 */
	private static String iString(Object obj){
		if (obj!=null)
			return obj.toString();
		return null;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String getProvenance() {
		return provenance;
	}
	
	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	/**
	 * Returns the live list, so additions through it are the same as calling addSection.
	 */
	public List<TSection> getSections() {
		return sections;
	}
	
	public Map<Integer, String> getSectionMeta() {
		return sectionMeta;
	}

	@Override
	public boolean isFullDocument() {
		return isFullDocument;
	}
	
	public List<String> getTaxon() {
		return taxon;
	}
	
	public String getAuthors() {
		return authors;
	}
	
	/**
	 * Generic date, currently no validation applied
	 */
	public String getDate() {
		return date;
	}
	
	/**
	 * The date of the document, as an ISO8601
	 */
	public String getIsoDate() {
		return isoDate;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Writes into whatever map attributes currently refers to, which may be a map shared with a
	 * caller of setAttributes or with the map given to fromObjectMap.
	 */
	public void setAttribute(String key, String value){
		this.getAttributes().put(key, value);
	}

	/**
	 * Delegates to the protected setIsoDate, so a subclass that overrides setIsoDate also sees
	 * calls made here and from fromObjectMap.
	 */
	public void setISODate(String date) {
		this.setIsoDate(date);
	}
	
	public List<TSectionTextDetail> getPositionMap() {
		return positionMap;
	}
	
	/**
	 * The date (if available) of the record in seconds since the unix
	 * epoch
	 */
	@Override
	public long getDateAsSecs() {
		return dateAsSecs;
	}

	@Override
	public String getCitation() {
		return citation;
	}

	/**
	 * The link (and possibly meta) to the document
	 */
	@Override
	public String getHyperlink() {
		return hyperlink;
	}

	@Override
	public String getDoi() {
		return doi;
	}

	@Override
	public int getYear() {
		return year;
	}

	@Override
	public String getOrganisation() {
		return organisation;
	}

	@Override
	public String getUri() {
		return uri;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public List<THit> getTermiteTags() {
		return termiteTags;
	}

	@Override
	public String getUid() {
		return uid;
	}
	
	@Override
	public String getSource() {
		return source;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getKeywords() {
		return keywords;
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public String getSourceID() {
		return sourceID;
	}
	
	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}
	
	public String getSourceSubID() {
		return sourceSubID;
	}
	
	public void setSourceSubID(String sourceSubID) {
		this.sourceSubID = sourceSubID;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	/**
	 * Protected; outside callers set the ISO date through setISODate.
	 */
	protected void setIsoDate(String iso) {
		this.isoDate = iso;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setDateAsSecs(long dateAsSecs) {
		this.dateAsSecs = dateAsSecs;
	}

	public void setCitation(String citation) {
		this.citation = citation;
	}

	public void setHyperlink(String hyperlink) {
		this.hyperlink = hyperlink;
	}

	public void setDoi(String doi) {
		this.doi = doi;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setOrganisation(String organisation) {
		this.organisation = organisation;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Stores the given list itself without copying, so later changes the caller makes to it show
	 * up in getTermiteTags.
	 */
	public void setTermiteTags(List<THit> termiteTags) {
		this.termiteTags = termiteTags;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Keeps the caller's map by reference; passing null makes a later setAttribute throw
	 * NullPointerException.
	 */
	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	/**
	 * Keeps the caller's list by reference, so addSection later appends to that same list.
	 */
	public void setSections(List<TSection> sections) {
		this.sections = sections;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Fails with NullPointerException after setSections(null), and with
	 * UnsupportedOperationException if the current list is fixed-size, such as one from
	 * Arrays.asList.
	 */
	public void addSection(TSection section) {
		this.sections.add(section);
	}
	
	public RawTableDataMap getTableBuildData() {
		return tableBuildData;
	}
	
	/**
	 * The value is held only here: it is neither written by getAsObjectMap nor read by
	 * fromObjectMap.
	 */
	public void setTableBuildData(RawTableDataMap tableBuildData) {
		this.tableBuildData = tableBuildData;
	}

}
