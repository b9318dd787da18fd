/*
 * Exercises XmlStringTool's string-based XML extraction on small inline documents: cutting out
 * elements by tag name, path or literal markers, reading attributes, splitting before tags, and
 * rewriting elements through an XmlTagReplacer, including cases where tag names overlap or the
 * input is missing.
 */
package com.lanmevex.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class XmlStringToolTest {

	/**
	 * The books element and the empty third t give the name-prefix and empty-content cases used
	 * below.
	 */
	static final String DOC = "<?xml version=\"1.0\"?><lib><book id=\"1\" lang=\"en\"><t>A</t></book>"
			+ "<books>no</books><book id=\"2\"><t>B</t><t></t></book></lib>";

	@Test
	public void readsADocumentByPathAndAttributes() throws IOException {
		List<String> books = XmlStringTool.chopOutAllByTagName(DOC, "book", true);
		assertEquals(2, books.size());
		assertEquals("2", XmlStringTool.getAttributeMap(books.get(1)).get("id"));
		assertEquals(Arrays.asList(books.get(0)), XmlStringTool.findFragsWithAttributeValue(books, "lang", "en"));
		// Unlike chopOutAll below, the path yields no entry for the empty t.
		assertEquals(Arrays.asList("A", "B"), XmlStringTool.chopOutAllByPath(DOC, "/#document/lib/book/t"));
	}

	@Test
	public void chopsOutTagsAndSkipsLongerNames() {
		assertEquals(Arrays.asList("lib"), XmlStringTool.chopOutTopLevelTags(DOC));
		// The unclosed c is passed over, so b still counts as top-level.
		assertEquals(Arrays.asList("a", "b"), XmlStringTool.chopOutTopLevelTags("<a>x</a><c>open<b>y</b>"));
		assertEquals(Arrays.asList("A", "B", ""), XmlStringTool.chopOutAll(DOC, "t"));
		// The ab element is skipped and the spaces around 3 are trimmed.
		assertEquals(Arrays.asList("1", "3"), XmlStringTool.chopOutAllByTagName("<a>1</a><ab>2</ab><a x='1'> 3 </a>", "a"));
		assertEquals(Arrays.asList("<i>1</i>"), XmlStringTool.chopOutAll("<r><items/><i>1</i>", "i", "i", true));
		assertEquals("<t>A</t>", XmlStringTool.chopOutByTagName(DOC, "book"));
		assertEquals("<t>A</t>", XmlStringTool.chopOutTag(DOC, "t", true));
		assertEquals("A B", XmlStringTool.chopOutTagStripHtml("<d><p>A</p><p>B</p></d>", "d"));
		assertNull(XmlStringTool.chopOut(DOC, "<x>", "</x>"));
	}

	@Test
	public void chopOutAllByFirstRunsTheLastPieceToCloserOrEnd() {
		assertEquals(Arrays.asList("<a>1", "<a>2"), XmlStringTool.chopOutAllByFirst("<a>1<a>2</x>", "<a>", "</x>"));
		// Without the closer, the last piece runs to the end of the input.
		assertEquals(Arrays.asList("<a>1", "<a>2"), XmlStringTool.chopOutAllByFirst("<a>1<a>2", "<a>", "</x>"));
	}

	@Test
	public void retainedTagsEndAtTheirCloseTag() {
		assertEquals(Arrays.asList("<a>1</a>", "<a>2</a>"), XmlStringTool.chopOutAllByTagName("<a>1</a>x<a>2</a>", "a", true));
	}

	@Test
	public void readsAttributes() {
		String tag = "<abbr t=\"0\"/><a x=\"1\" t=\"2\">";
		// The abbr tag is not mistaken for a, so t comes from the second tag.
		assertEquals("2", XmlStringTool.getAttributeByTagName(tag, "a", "t"));
		assertNull(XmlStringTool.getAttributeByTagName(tag, "b", "t"));
		// The map holds 0 for t, taken from the first tag, not the later 2.
		assertEquals("0", XmlStringTool.getAttributeMap(tag).get("t"));
		assertEquals("1", XmlStringTool.getAttributeMap("<a data-x = \"1\">").get("data-x"));
		// Single quotes may enclose a double quote, and ay is not matched as y.
		assertEquals("q\"r", XmlStringTool.chopOutAttribute("<a ay='1' y = 'q\"r'>", "y"));
		assertNull(XmlStringTool.chopOutAttribute("<a y>", "y"));
		try {
			// A fragment with no tag raises IOException.
			XmlStringTool.findFragsWithAttributeValue(Arrays.asList("text"), "a", "b");
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void splitsBeforeEachTagKeepingTheLastWhole() {
		assertEquals(Arrays.asList("x", "<i>1</i>", "<i>2</i>"), XmlStringTool.splitByTagName("x<i>1</i><i>2</i>", "i"));
		assertEquals(Arrays.asList("", "<i>1</i>"), XmlStringTool.splitByTagName("<i>1</i>", "i"));
	}

	@Test
	public void replacesAndDeletesEveryElementOnce() {
		XmlTagReplacer wrap = new XmlTagReplacer() {
			@Override
			public String getReplacement(CharSequence xml, String tagName, int start, int end) {
				return "[" + xml + "]";
			}
		};
		// The replacer receives each element without its closing tag, which is dropped from the
		// output.
		assertEquals("[<b>x][<b y='1'>z]", XmlStringTool.replaceAllTagsByName("<b>x</b><b y='1'>z</b>", "b", wrap));
		assertEquals("ac", XmlStringTool.deleteTagByName("a<b>x</b><b>y</b>c", "b"));
	}
}
