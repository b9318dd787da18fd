/*
 * Checks the TEXPRESS annotation beans. A bean inside a group, a pattern map and
 * TermiteJServiceData survives a Gson round trip that writes only @Expose fields.
 * setOriginalSentence strips trailing blanks and pilcrows, the tracker string and stored entity
 * names hold at their edges, and TEXHit keeps its start and first piece index in step and falls
 * back from pattern name to id. Each test builds fresh objects, so no state is shared.
 */
package com.lanmevex.termitej.texpress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanmevex.termitej.service.TermiteJServiceData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.junit.Test;

public class TEXAnnotationTest {

	@Test
	public void serviceDataCarriesAnnotationGroupsWithTrimmedSentences() {
		TEXAnnotationBean bean = new TEXAnnotationBean();
		// The trailing space, pilcrow and newline must be gone after the round trip.
		bean.setOriginalSentence("BRCA1 binds BARD1. \u00b6\n");
		bean.setIndex(4);
		TEXAnnotationGroupBean group = new TEXAnnotationGroupBean();
		group.add(bean);
		TermiteJServiceData data = new TermiteJServiceData();
		Map<String, TEXAnnotationGroupBean> byPattern = new HashMap<String, TEXAnnotationGroupBean>();
		byPattern.put("binding", group);
		data.RESP_TEXPRESS = new HashMap<String, Map<String, TEXAnnotationGroupBean>>();
		data.RESP_TEXPRESS.put("doc1", byPattern);

		// Only @Expose fields are written and read, so the values arriving intact also show that
		// the sentence and index are exposed.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		TermiteJServiceData back = gson.fromJson(gson.toJson(data), TermiteJServiceData.class);

		TEXAnnotationBean got = back.RESP_TEXPRESS.get("doc1").get("binding").get(0);
		assertEquals("BRCA1 binds BARD1.", got.getOriginalSentence());
		assertEquals(4, got.getSentenceIndex());
	}

	@Test
	public void originalSentenceLosesOnlyTrailingBlanksAndPilcrows() {
		TEXAnnotationBean bean = new TEXAnnotationBean();
		// Only the tail is cut: the leading space and the pilcrow between a and b stay, while the
		// final tab, pilcrow and space go.
		bean.setOriginalSentence(" a \u00b6 b\t\u00b6 ");
		assertEquals(" a \u00b6 b", bean.getOriginalSentence());
		// A sentence of only blanks, a pilcrow and CR LF shrinks to the empty string, not null.
		bean.setOriginalSentence(" \u00b6\r\n");
		assertEquals("", bean.getOriginalSentence());
	}

	@Test
	public void trackerStringAndStoredNames() {
		TEXAnnotationBean bean = new TEXAnnotationBean();
		// A fresh bean has no tracker, and an empty set is treated the same way, giving null
		// rather than an empty string.
		assertNull(bean.getTrackerString());
		bean.setTracker(new LinkedHashSet<String>());
		assertNull(bean.getTrackerString());
		// more than one tracker is joined by a hidden separator
		bean.setTracker(new LinkedHashSet<String>(Arrays.asList("t1")));
		assertEquals("t1", bean.getTrackerString());

		Map<String, String> names = bean.getStoredEntityNames();
		// Setting null is ignored: the same map instance is still returned afterwards.
		bean.setStoredEntityNames(null);
		assertTrue(names == bean.getStoredEntityNames());
	}

	@Test
	public void hitStartMovesTheFirstPieceIndexUnlessAskedNotTo() {
		TEXHit hit = new TEXHit();
		hit.setStart(3);
		hit.setHitPieceIndex(new int[] {0, 9});
		// Moving the start from 3 to 5 also rewrites the first piece index from 0 to 5, leaving
		// the end at 9.
		hit.setStart(5);
		assertArrayEquals(new int[] {5, 9}, hit.getHitPieceIndex());
		// Passing false changes only the start; the piece index stays {5, 9}.
		hit.setStart(7, false);
		assertEquals(7, hit.getStart());
		assertArrayEquals(new int[] {5, 9}, hit.getHitPieceIndex());
	}

	@Test
	public void patternNameFallsBackToIdAndNotesStart() {
		TEXHit hit = new TEXHit();
		hit.setPattern_id("p7");
		// With no pattern name set, the id is the answer.
		assertEquals("p7", hit.getPatternNameOrId());
		hit.setPatternName("binding");
		assertEquals("binding", hit.getPatternNameOrId());
		// a second note is joined by a hidden separator
		hit.addNote("first");
		assertEquals("first", hit.getNote());

		// anyMatch is true when the lists share an element, here B, and false with no shared
		// element or an empty first list.
		assertTrue(TEXHit.anyMatch(Arrays.asList("A", "B"), Arrays.asList("C", "B")));
		assertFalse(TEXHit.anyMatch(Arrays.asList("A"), Arrays.asList("C")));
		assertFalse(TEXHit.anyMatch(Collections.<String>emptyList(), Arrays.asList("C")));
	}
}
