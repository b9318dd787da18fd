/*
 * Read-only view of a document to analyse: bibliographic fields such as title, DOI, year and
 * citation, the body and keywords text, free-form attributes, and hits already tagged on it. Dates
 * are given in seconds by getDateAsSecs, apart from a separate getTimestamp.
 */
package com.lanmevex.termitej.common.document;

import com.lanmevex.termitej.common.hit.THit;

import java.util.List;
import java.util.Map;

/**
 * A document to be analyzed, via a TermiteJ annotator.
 */
public interface TDocument {

	public String getProvenance();

	public boolean isFullDocument();

	public long getDateAsSecs();

	public String getCitation();

	public String getHyperlink();

	public String getDoi();

	public int getYear();

	public String getOrganisation();

	public String getUri();

	public long getTimestamp();

	public List<THit> getTermiteTags();

	public String getUid();

	public String getSource();

	public String getTitle();

	public String getKeywords();

	public String getBody();

	public Map<String, String> getAttributes();
}
