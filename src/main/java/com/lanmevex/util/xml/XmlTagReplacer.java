package com.lanmevex.util.xml;

/**
 * Callback for replaceAllTagsByName. The returned string replaces the whole element, including its
 * closing tag.
 */
public abstract class XmlTagReplacer {

	/**
	 * Called by replaceAllTagsByName when a match is found. Override to
	 * provide replacements
	 * 
	 * @param tagName
	 * @param start
	 * @param end
	 *            - start and end are the xml pos
	 * @param xml
	 *            - xml string, for convenience
	 */
	public abstract String getReplacement(CharSequence xml, String tagName, int start, int end);
}
