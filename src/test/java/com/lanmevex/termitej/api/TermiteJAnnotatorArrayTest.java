/*
 * Tests TermiteJAnnotatorArray.subsume on hand-built hits grouped by entity type. hit wraps Eloc
 * locations in a THit of one type, and collection gathers hits into a THitCollection. subsume
 * marks a location subsumed when a longer location of another type surrounds it. A hit is rejected
 * once all its locations are marked, and removeRejected then drops it.
 */
package com.lanmevex.termitej.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmevex.termitej.common.hit.THit;
import com.lanmevex.termitej.common.hit.THitCollection;
import com.lanmevex.termitej.core.Eloc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/*
 * The annotators themselves come from the TermiteJ control class, whose name is hidden (empty in
 * this copy), so these tests run subsume on hits they build.
 */
public class TermiteJAnnotatorArrayTest {

	static THit hit(String type, Eloc... locs) {
		THit h = new THit();
		h.setEntityType(type);
		h.setExactArray(new ArrayList<Eloc>(Arrays.asList(locs)));
		return h;
	}

	static THitCollection collection(THit... hits) {
		THitCollection c = new THitCollection();
		c.addAll(Arrays.asList(hits));
		return c;
	}

	@Test
	public void subsumeRejectsAHitInsideALongerHitOfAnotherType() {
		THit gene = hit("GENE", new Eloc(0, 10, 14));
		THit disease = hit("DISEASE", new Eloc(0, 5, 30));
		Map<String, THitCollection> byType = new HashMap<String, THitCollection>();
		byType.put("GENE", collection(gene));
		byType.put("DISEASE", collection(disease));

		// GENE 10-14 lies inside the longer DISEASE 5-30 in sentence 0, so its only location is
		// subsumed and the whole hit is rejected. DISEASE has no span around it and stays.
		TermiteJAnnotatorArray.subsume(byType, null);

		assertTrue(gene.isRejected());
		assertTrue(gene.getExactArray().get(0).isSubsumed());
		assertFalse(disease.isRejected());
		byType.get("GENE").removeRejected();
		assertEquals(0, byType.get("GENE").size());
		assertEquals(1, byType.get("DISEASE").size());
	}

	@Test
	public void subsumeKeepsAHitWithOneFreeLocationAndIgnoresItsOwnType() {
		// Location 0 falls inside DISEASE 5-30. Location 1 has only GENE 0-40 around it, which
		// shares its type, so it stays free and keeps the hit alive.
		THit gene = hit("GENE", new Eloc(0, 10, 14), new Eloc(1, 10, 14));
		THit longGene = hit("GENE", new Eloc(1, 0, 40));
		THit disease = hit("DISEASE", new Eloc(0, 5, 30));
		Map<String, THitCollection> byType = new HashMap<String, THitCollection>();
		byType.put("GENE", collection(gene, longGene));
		byType.put("DISEASE", collection(disease));

		TermiteJAnnotatorArray.subsume(byType, null);

		List<Eloc> locs = gene.getExactArray();
		assertTrue(locs.get(0).isSubsumed());
		assertFalse("same type never subsumes", locs.get(1).isSubsumed());
		assertFalse(gene.isRejected());
	}
}
