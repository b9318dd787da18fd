/*
 * Tests THit and THitCollection. One test is a Gson round trip of TermiteJServiceData with hits
 * under "GENE", followed by lookup by id and sentence checks. The other covers rejection by
 * subsumption flags and removeRejected. The Gson instance keeps only @Expose fields, so the round
 * trip shows that ids, locations and the payload map pass that filter.
 */
package com.lanmevex.termitej.common.hit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanmevex.termitej.core.Eloc;
import com.lanmevex.termitej.service.TermiteJServiceData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class THitCollectionTest {

	static THit hit(String id, Eloc... locs) {
		THit h = new THit();
		h.setHitid(id);
		h.setExactArray(new ArrayList<Eloc>(Arrays.asList(locs)));
		return h;
	}

	@Test
	public void serviceDataCarriesHitsThatCanBeFoundById() {
		THitCollection hits = new THitCollection();
		hits.add(hit("h1", new Eloc(0, 1, 4)));
		hits.add(hit("h2", new Eloc(2, 7, 9), new Eloc(3, 0, 2)));
		TermiteJServiceData data = new TermiteJServiceData();
		data.RESP_PAYLOAD.put("GENE", hits);

		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		TermiteJServiceData back = gson.fromJson(gson.toJson(data), TermiteJServiceData.class);

		THit h2 = back.RESP_PAYLOAD.get("GENE").getById("h2");
		assertEquals(2, h2.getHitCount());
		// Eloc(3, 0, 2) prints as sentence#start-end, giving "3#0-2".
		assertEquals("3#0-2", h2.getExactArray().get(1).toString());
		// h2's locations sit in sentences 2 and 3, none in sentence 1.
		assertTrue(h2.inSentence(2));
		assertFalse(h2.inSentence(1));
		assertNull(back.RESP_PAYLOAD.get("GENE").getById("h3"));
	}

	@Test
	public void aHitIsRejectedOnlyWhenEveryLocationIsSubsumedAndThenRemoved() {
		THit all = hit("all");
		THit some = hit("some");
		THit none = hit("none");
		// Flags {true, true} reject the hit, while {true, false} and a null array do not.
		all.setSubsume(new boolean[] {true, true});
		some.setSubsume(new boolean[] {true, false});
		none.setSubsume(null);
		assertTrue(all.isRejected());
		assertFalse(some.isRejected());
		assertFalse(none.isRejected());

		THitCollection c = new THitCollection();
		c.addAll(Arrays.asList(all, some, none));
		c.removeRejected();
		assertEquals(2, c.size());
		assertSame(some, c.getById("some"));
		assertNull(c.getById("all"));

		// setRejected marks hits directly, whatever their flags, so both remaining hits are
		// removed.
		some.setRejected(true);
		none.setRejected(true);
		c.removeRejected();
		assertEquals(0, c.size());
	}
}
