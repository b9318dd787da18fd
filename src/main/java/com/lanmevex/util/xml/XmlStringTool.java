/*
 * Extracts tags, attributes and inner text from XML held as a plain string, using indexOf searches
 * rather than a parser, so nesting and quoting are handled only as far as each method checks them.
 * Most chopping methods funnel into chopOut for the first match, or into chopOutAll and
 * chopOutAllByTag for every match, building "<name" and "</name>" markers from a bare tag name.
 * chopOutAllByPath descends a slash-separated path by calling chopOutAll level by level.
 * replaceAllTagsByName rewrites spans through an XmlTagReplacer, which deleteTagByName uses with
 * an empty replacement. All methods are static, and the only shared state is two CharMatchArray
 * sets and a fixed instance.
 */
package com.lanmevex.util.xml;

import com.lanmevex.util.text.StringyUtils;
import com.lanmevex.util.text.charmatch.CharMatchArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pmw.tinylog.Logger;

/**
 * This function crudely chops out and parses XML without an XML parser. See notes on each function,
 * because they are not highly consistent.
 * 
 * Under the hood most of these functions are sharing common code but you must try them all to see which 
 * one suits your purpose.
 */
public class XmlStringTool {

	private XmlStringTool() {
	}

	public static String getAttributeByTagName(String xml, String tag_without_anglebracket, String attr) {
		if (xml == null || tag_without_anglebracket == null || attr == null) {
			return null;
		}
		int u = 0;

		String srch = "<" + tag_without_anglebracket;
		// Prefix matches are skipped: for tag "a", "<abc" continues because the next char is 'b',
		// while "<a ", "<a>" or "<a/" stop the loop; when indexOf finds nothing, u becomes -1 and
		// the loop ends.
		for (; u < xml.length() && (u = xml.indexOf(srch, u)) > -1; u++) {

			if (u + srch.length() >= xml.length()) {
				u = -1;
				break;
			}
			if (xml.charAt(u + srch.length()) == ' ' || xml.charAt(u + srch.length()) == '>'
					|| xml.charAt(u + srch.length()) == '/') {
				break;
			}
		}
		if (u == -1) {
			return null;
		}

		int e = xml.indexOf(">", u);
		if (e == -1) {
			return null;
		}

		// The value is the first double-quoted text after the attribute name inside the opening
		// tag, so <a x="1"> with attr x gives 1; single quotes are not recognized and give an
		// empty string.
		int attrpos = xml.indexOf(attr, u);
		if (attrpos == -1 || attrpos > e) {
			return "";
		}

		int valStart = xml.indexOf('"', attrpos);
		if (valStart == -1 || valStart >= e) {
			return "";
		}
		int valEnd = xml.indexOf('"', valStart + 1);
		if (valEnd == -1 || valEnd >= e) {
			return "";
		}
		if (valStart >= valEnd) {
			return "";
		}
		return xml.subSequence(valStart + 1, valEnd).toString();

	}

	public static List<String> chopOutTopLevelTags(String text) {
		return chopOutTopLevelTags(text, 0);
	}

	/**
	 * Collects the text inside each top-level opening tag, jumping past its matching close tag so
	 * nested tags are not listed; "<a>1</a><b>2</b>" gives [a, b]. The whole text between '<' and
	 * '>' becomes the tag, so an opening tag with attributes finds no close tag and is only logged
	 * and stepped over.
	 */
	public static List<String> chopOutTopLevelTags(String text, int start) {
		if (text == null) {
			return null;
		}
		List<String> tagz = new ArrayList<String>();
		int i = start;
		while (true) {
			i = text.indexOf('<', i);
			if (i <= -1) {
				break;
			}

			// allow one header...
			if (tagz.size() == 0) {
				// A '<?' header is skipped only while nothing has been collected, and only if it
				// is the first '<?' in the text.
				if (text.indexOf("<?", 0) == i) {
					i += 2;
					continue;
				}
			}
			// filters out dtd
			if (text.indexOf("<!", 0) == i) {
				i += 2;
				continue;
			}
			// skip closing tags
			if (i > 2 && text.indexOf("</", i - 2) == i) {
				i += 1;
				continue;
			}

			int p = text.indexOf('>', i);
			if (p == -1) {
				break;
			}

			String tag = text.subSequence(i + 1, p).toString();

			String eTag = "</" + tag + ">";
			int endTagPos = text.indexOf(eTag, p);
			if (endTagPos == -1) {
				Logger.warn("Found open Tag: " + tag + " but no closing tag!");
				i = p + 1;
				continue;
			}

			tagz.add(tag);

			// Resuming two chars into the close tag passes its '<', so the next indexOf finds the
			// following tag.
			i = endTagPos + 2;
		}

		return tagz;
	}

	/**
	 * Splits text into pieces that each begin at tag and run to its next occurrence; the last
	 * piece ends at the first closer after it, or at the end. With tag "<i>" and closer "</l>",
	 * "<i>a<i>b</l>" gives ["<i>a", "<i>b"].
	 */
	public static List<String> chopOutAllByFirst(String text, String tag, String closer) {
		List<String> results = new ArrayList<String>();
		// no asterisk conventions here...
		if (text == null) {
			return results;
		}
		boolean breaker = false;
		for (int s = 0; (s = text.indexOf(tag, s)) > -1; s += tag.length()) {

			int e = text.indexOf(tag, s + tag.length());
			if (e == -1 ) {
				breaker = true;
				e = text.indexOf(closer, s + tag.length());
			}
			if (e == -1 ) {
				e = text.length();
			}
			String b = new String(text.substring(s, e));
			results.add(b);
			if (breaker) {
				break;
			}

		}
		return results;
	}

	public static List<String> chopOutAllByTagName(String text, String tagName) {
		return chopOutAllByTagName(text, tagName, false);
	}

	public static List<String> chopOutAllByTagName(String text, String tagName, boolean retain) {
		return chopOutAllByTag(text, "<" + tagName, "</" + tagName + ">", retain);
	}

	/**
	 * For each startTag followed by '>' or a space, the text up to the next endTag is taken,
	 * trimmed. With "<b" and "</b>", "<b x=\"1\"> hi </b>" gives "hi".
	 */
	public static List<String> chopOutAllByTag(String text, String startTag, String endTag, boolean retain) {
		List<String> results = new ArrayList<String>();

		if (text == null || startTag == null || endTag == null) {
			return results;
		}
		int s;
		int start = 0;
		while ((s = text.indexOf(startTag, start)) > -1) {

			// find closing tag
			int e = text.indexOf(endTag, s + startTag.length());
			// rule out longer tag names sharing the same prefix;
			// we only need to check one character more
			int scheck = s + startTag.length();
			// A startTag at the very end of the text has no following char to check, so searching
			// stops.
			if (scheck > text.length() - 1) {
				break;
			}
			// For startTag "<b", "<body" is rejected here, and the search resumes one char later.
			if (text.charAt(scheck) != '>' && text.charAt(scheck) != ' ') {
				start = s + 1;
				continue;
			}

			// The close-tag search began after this start, so a later start cannot find one
			// either.
			if (e == -1) {
				break;
			}
			if (retain) {

				// Pulls in a '<' before startTag and a '>' after endTag, so "b" and "</b" on
				// "<b>x</b>" still return "<b>x</b>".
				int offchars = s > 0 && text.charAt(s - 1) == '<' ? -1 : 0;
				int offchare = e + endTag.length() < text.length() && text.charAt(e + endTag.length()) == '>' ? 1
						: 0;
				String b = new String(text.substring(s + offchars, e + endTag.length() + offchare));
				results.add(b.trim());
			} else {
				// If no '>' lies before the close tag, nothing is added for this match.
				int y = text.indexOf(">", s + startTag.length());
				if (y > -1 && y < e) {
					String b = new String(text.substring(y + 1, e));
					results.add(b.trim());
				}
			}
			// Resuming after the close tag's '<' means the inner text of a match is never searched
			// again for a new start.
			start = e + 1;

		}

		return results;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public static String chopOutByTagName(String data, String tagName, boolean retain) {
		// First match only. Unless retain keeps the tags, the opening tag's attributes are cut off
		// at its '>'. Example: "<a x=\"1\">v</a>" gives "v".
		String p = chopOut(data, "<" + tagName, "</" + tagName + ">", retain);
		// Now snip off top level (if needed)
		if (p != null) {
			// When retain is true the result begins with '<', so this trim applies only when
			// retain is false.
			if (p.indexOf(">") > -1 && (p.indexOf("<") == -1 || p.indexOf(">") < p.indexOf("<"))) {
				return new StringBuilder(p.subSequence(p.indexOf(">") + 1, p.length())).toString();
			}
		}
		return p;
	}

	public static String chopOutByTagName(String data, String tagName) {
		return chopOutByTagName(data, tagName, false);
	}

	public static String chopOut(String text, String startTag, String endTag) {
		return chopOut(text, startTag, endTag, false);
	}

	/**
	 * Returns the text between the first startTag and the next endTag after it, including both
	 * tags when include is true, or null if either is missing; "x[a]y" with "[" and "]" gives "a",
	 * or "[a]" with include.
	 */
	public static String chopOut(String text, String startTag, String endTag, boolean include) {

		if (text == null) {
			return null;
		}

		int s = text.indexOf(startTag);
		if (s == -1) {
			return null;
		}

		// Searching after the start tag stops a start tag that contains the end tag's text from
		// matching itself.
		int e = text.indexOf(endTag, s + startTag.length());
		if (e == -1) {
			return null;
		}
		return new String(text.substring(s + (include ? 0 : startTag.length()),
				e + (include ? endTag.length() : 0)));
	}

	/**
	 * Reads name="value" pairs from the first tag only, visiting each '=' before that tag's '>';
	 * xml must not be null. A repeated attribute name keeps its last value.
	 */
	public static Map<String, String> getAttributeMap(String xml) {
		Map<String, String> attributes = new HashMap<String, String>();
		int tagEnd = xml.indexOf(">");
		int st = xml.indexOf("<");

		// No '<' before the first '>', no '>' at all, or no space inside the tag gives an empty
		// map.
		if (st == -1 || st > tagEnd) {
			return attributes;
		}
		st = xml.indexOf(" ", st);
		if (st == -1 || st > tagEnd) {
			return attributes;
		}
		int eqP = 0;
		while (true) {
			eqP = xml.indexOf("=", eqP + 1);
			if (eqP == -1 || eqP > tagEnd) {
				break;
			}
			int lastWordChar = StringyUtils.walkBackwardsToWordChar(xml, eqP - 1);
			int firstWordChar = StringyUtils.walkBackwardsToSpace(xml, lastWordChar);
			if (lastWordChar > firstWordChar) {
				String attr = xml.subSequence(firstWordChar + 1, lastWordChar + 1).toString();
				int valStart = StringyUtils.walkForwardsTo(xml, eqP, '"');
				// continue drops only this '='; the next search starts after it.
				if (valStart < eqP) {
					continue;
				}
				int valEnd = StringyUtils.walkForwardsTo(xml, valStart + 1, '"');
				if (valEnd == -1) {
					continue;
				}
				String val = xml.subSequence(valStart + 1, valEnd).toString();
				attributes.put(attr, val);
			}
		}
		return attributes;
	}

	/**
	 * Accepts an occurrence of attrName only if the gap before the next quote char passes
	 * xmlAttrGap's check. The value ends at the next copy of the same quote char, so a
	 * double-quoted value may contain single quotes. Gives null if no occurrence has a closed
	 * value; tag must not be null.
	 */
	public static String chopOutAttribute(String tag, String attrName) {
		int namePos = -1;
		while (namePos < tag.length() && (namePos = StringyUtils.boundedWordIndex(tag, attrName, namePos + 1)) != -1) {
			int nameEnd = namePos + attrName.length() - 1;
			int openQuote = xmlQuotes.findNextChar(tag, nameEnd);
			// The quote must lie after the name, so the gap subsequence below is well formed.
			if (openQuote != -1 && openQuote >= nameEnd + 1) {
				if (xmlAttrGap.isMatchesOnly(tag.subSequence(nameEnd + 1, openQuote))) {
					char quote = tag.charAt(openQuote);
					int i;
					int closeQuote = -1;
					for (i = openQuote + 1; i < tag.length(); i++) {
						if (tag.charAt(i) == quote) {
							closeQuote = i;
							break;
						}
					}
					if (closeQuote != -1) {
						return tag.substring(openQuote + 1, closeQuote);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Quote chars accepted around attribute values, and chars allowed between a name and its
	 * quote, both used by chopOutAttribute.
	 */
	static CharMatchArray xmlQuotes = new CharMatchArray("\"'");
	static CharMatchArray xmlAttrGap = new CharMatchArray("= ");

	/**
	 * Keeps fragments whose first tag has att equal to val; val.equals means a missing attribute
	 * never matches. A fragment not starting with '<', even after trimming, aborts the whole call.
	 */
	public static List<String> findFragsWithAttributeValue(List<String> xmls, String att, String val)
			throws IOException {
		List<String> res = new ArrayList<String>();
		for (String x : xmls) {
			if (!x.startsWith("<") && !x.trim().startsWith("<")) {
				throw new IOException("No tag-based data used on " + x);
			}
			Map<String, String> a = XmlStringTool.getAttributeMap(x);
			if (val.equals(a.get(att))) {
				res.add(x);
			}

		}
		return res;
	}

	/**
	 * One result list per input string, in the same order.
	 */
	public static List<List<String>> splitByTagName(List<String> strings, String tagName) {
		List<List<String>> result = new ArrayList<List<String>>();
		for (String r : strings) {
			result.add(XmlStringTool.splitByTagName(r, tagName));
		}
		return result;
	}

	/**
	 * Cuts xml just before each "<tagName": "x<a>1<a>2" with "a" gives ["x", "<a>1", "<a>2"]. When
	 * xml starts with the tag, the first piece is an empty string.
	 */
	public static List<String> splitByTagName(String xml, String tagName) {
		List<String> collator = new ArrayList<String>();
		String tag = "<" + tagName;
		int start = xml.indexOf(tag);
		int last = 0;
		StringBuilder buffer = new StringBuilder();
		while (start > -1) {
			if (start >= last) {
				if (start > last) {
					buffer.append(xml.subSequence(last, start));
				}
				collator.add(buffer.toString());
				buffer.setLength(0);
			}
			last = start;
			start = xml.indexOf(tag, start + 1);
		}
		// The tail from the last match is kept only when longer than tagName; with no match last
		// stays 0, so the whole xml becomes the single piece.
		if (last + tagName.length() < xml.length()) {
			buffer.append(xml.subSequence(last, xml.length()).toString());
		}
		if (buffer.length() > 0) {
			collator.add(buffer.toString());
		}

		return collator;
	}

	/**
	 * Replaces each "<tagName" to "</tagName>" span with replacer's result. replacer gets the text up to, but
	 * not including, the close tag; start and end are positions in the partly rewritten text.
	 */
	public static String replaceAllTagsByName(String xml, String tagName, XmlTagReplacer replacer) {
		StringBuilder sc = new StringBuilder(xml);
		String stag = "<" + tagName;
		String etag = "</" + tagName + ">";
		int st = 0;
		int last = 0;
		// Searching resumes after the inserted replacement, so replacement text is never rescanned
		// for the tag.
		while ((st = sc.indexOf(stag, last)) > -1) {
			int endPos = sc.indexOf(etag, st);
			// indexOf from st gives less than st only as -1, so without a close tag the rest of
			// the text is left untouched.
			if (endPos < st) {
				break;
			}
			String toReplace = replacer.getReplacement(sc.subSequence(st, endPos), tagName, st, endPos);
			// The removed span runs through the close tag, though replacer saw text only up to it;
			// deleting "b" from "a<b>x</b>c" leaves "ac".
			sc.replace(st, endPos + etag.length(), toReplace);
			last = st + toReplace.length();
		}
		return sc.toString();

	}

	static private XmlStringTool instance = new XmlStringTool();

	public static XmlStringTool inst() {
		return instance;
	}

	/**
	 * Returns an empty string, so each matched span is removed.
	 */
	private static XmlTagReplacer deleter = new XmlTagReplacer() {
		@Override
		public String getReplacement(CharSequence xml, String tagName, int start, int end) {
			return "";
		}
	};

	public static String deleteTagByName(String xml, String tagName) {
		return replaceAllTagsByName(xml, tagName, deleter);

	}

	/**
	 * Just a convenience method to generate the xml tags.
	 */
	public static List<String> chopOutAll(String text, String tag) {
		List<String> results = new ArrayList<String>();
		if (text == null) {
			return results;
		}
		// "<tag" without '>' lets the opening tag carry attributes, which the four-argument form
		// cuts off at its '>'.
		String startTag = "<" + tag;
		String endTag = "</" + tag + ">";
		return chopOutAll(text, startTag, endTag, false);
	}

	/**
	 * From the first occurrence of tagStart through the next '>', or null.
	 */
	public static String chopOutLeadingTag(String data, String tagStart) {
		int i = data.indexOf(tagStart);
		if (i > -1) {
			int u = data.indexOf(">", i);
			if (u > i) {
				return data.substring(i, u + 1);
			}

		}
		return null;

	}

	/**
	 * Normalizes the tags, so "b" and "b" become "<b" and "</b>", then collects each start-to-end
	 * span. include keeps the tags; otherwise the inner text after the opening tag's '>' is
	 * returned untrimmed.
	 */
	public static List<String> chopOutAll(String text, String startTag, String endTag, boolean include) {
		if (!startTag.startsWith("<")) {
			startTag = "<" + startTag;
		}
		if (!endTag.startsWith("</")) {
			endTag = "</" + endTag;
		}
		if (!endTag.endsWith(">")) {
			endTag = endTag + ">";
		}

		List<String> results = new ArrayList<String>();
		// no asterisk conventions here...
		if (text == null) {
			return results;
		}
		if (startTag == null) {
			throw new RuntimeException("Null partition");
		}
		int s;
		int start = 0;
		boolean suffixCheck = !startTag.endsWith(">");
		while ((s = text.indexOf(startTag, start)) > -1) {

			int scheck = s + startTag.length();
			if (scheck >= text.length()) {
				break;
			}
			// Without '>' in startTag, a following char above '!' other than '>' marks a longer
			// name, as "<bx" for "<b", and the search resumes after the prefix.
			if (suffixCheck && text.charAt(scheck) > '!' && text.charAt(scheck) != '>') {
				// is not alone
				start = s + startTag.length();
				continue;
			}
			int offsetStart = 0;
			if (!startTag.endsWith(">")) {
				// For "<b x=\"1\">" and "<b" this is 8 - 0 - 2 + 1 = 7, so the content starts just
				// past '>'; a missing '>' makes it negative, clamped to 0.
				offsetStart = text.indexOf(">", s) - s - startTag.length() + 1;
				if (offsetStart < 0) {
					offsetStart = 0;
				}
			}
			int e = text.indexOf(endTag, s + startTag.length());
			if (e == -1) {
				break;
			}
			if (include) {
				// Only a preceding '<' is pulled in, since the normalized endTag already ends with
				// '>'.
				int offchars = s > 0 && text.charAt(s - 1) == '<' ? -1 : 0;
				String b = new String(text.substring(s + offchars, e + endTag.length()));
				results.add(b);
			} else {
				String b = new String(text.substring(s + startTag.length() + offsetStart, e));
				results.add(b);
			}
			start = e + 1;

		}

		return results;
	}

	/**
	 * Needs a bare "<tag>"; an opening tag with attributes does not match and gives null.
	 */
	public static String chopOutTag(String data, String tag, boolean includer) {
		return chopOut(data, "<" + tag + ">", "</" + tag + ">", includer);
	}

	public static String chopOutTag(String data, String tag) {
		return chopOut(data, "<" + tag + ">", "</" + tag + ">", false);
	}

	/**
	 * Allows for attributes, then strips them off!
	 */

	public static String chopOutTagAllowAttr(String data, String tag) {
		String p = chopOut(data, "<" + tag, "</" + tag + ">", false);
		// Now snip off top level (if needed)
		if (p != null) {
			// "<t a=\"1\">v</t>" gives "v", and "<t>v</t>" also gives "v" because chopOut returns
			// ">v" and the leading '>' is dropped.
			if (p.indexOf(">") > -1 && (p.indexOf("<") == -1 || p.indexOf(">") < p.indexOf("<"))) {
				return new StringBuilder(p.subSequence(p.indexOf(">") + 1, p.length())).toString();
			}
		}
		return p;
	}

	public static String chopOutTagKeepContent(String data, String tag) {
		// The rest of the opening tag is kept: "<t a=\"1\">v</t>" gives " a=\"1\">v".
		return chopOut(data, "<" + tag, "</" + tag + ">", false);
	}

	public static String chopOutTagStripHtml(String docText, String tag) {
		// f is null when the tag is absent, and is passed to stripHtmlClever as it is.
		String f = chopOutTag(docText, tag);
		return StringyUtils.stripHtmlClever(f);
	}

	/**
	 * Splits a path such as "/root/item/name" into steps and returns the non-empty inner text of
	 * each match of the last step, reached through each match of every earlier step.
	 */
	public static List<String> chopOutAllByPath(String xml, String path) {
		List<String> results = new ArrayList<String>();
		if (StringyUtils.isEmptyString(xml) || StringyUtils.isEmptyString(path)) {
			return results;
		}

		// Leading slashes are dropped, but a path of just "/" keeps its slash.
		while (path.startsWith("/") && path.length() > 1) {
			path = path.substring(1);
		}

		// Removes the 10-char "#document/" prefix.
		if (path.startsWith("#document/")) {
			path = path.substring(10);
		}

		String[] steps = path.split("/");

		chopIterate(xml, results, steps, 0);
		return results;

	}

	private static void chopIterate(String xml, List<String> results, String[] steps, int i) {

		boolean last = i == (steps.length - 1);

		List<String> tags = XmlStringTool.chopOutAll(xml, steps[i]);
		// Only the final step filters empty matches.
		if (last) {
			for (String d : tags) {
				if (!StringyUtils.isEmptyString(d)) {
					results.add(d);
				}
			}
		} else {
			for (String pieceOfXml : tags) {
				chopIterate(pieceOfXml, results, steps, i + 1);
			}
		}
	}

	/**
	 * Parse a fragment of XML, whose root node is not known. THIS IS AN
	 * APPROXIMATION: returns the text between the first '>' and the last '<'.
	 */
	public static String getSimpleContent(String a) {
		int l = a.indexOf('>');
		int r = a.lastIndexOf('<');
		// With no '<' after the first '>', as in "<a/>" where l is 3 and r is 0, the result is
		// empty.
		if (l > -1 && r > l) {
			return a.substring(l + 1, r);
		}
		return "";
	}

}
