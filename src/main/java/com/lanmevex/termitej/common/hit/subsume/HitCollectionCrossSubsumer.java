package com.lanmevex.termitej.common.hit.subsume;

import com.lanmevex.termitej.common.document.TDocument;
import com.lanmevex.termitej.common.hit.THit;
import com.lanmevex.termitej.common.hit.THitCollection;
import com.lanmevex.termitej.core.Eloc;

import java.util.List;
import java.util.Map;

/**
 * Subsumes hits across entity types: an exact location lying inside a longer location of a hit of
 * another type is marked subsumed, and a hit whose every location is subsumed is rejected.
 */
public class HitCollectionCrossSubsumer {

	private static final HitCollectionCrossSubsumer instance = new HitCollectionCrossSubsumer();

	public static HitCollectionCrossSubsumer getInstance() {
		return instance;
	}

	/**
	 * @param byEntityType the hits of each entity type
	 * @param doc the document the hits come from; may be null
	 */
	public void consolidate(Map<String, THitCollection> byEntityType, TDocument doc) {
		for (Map.Entry<String, THitCollection> entry : byEntityType.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			for (THit hit : entry.getValue()) {
				List<Eloc> locs = hit.getExactArray();
				if (locs == null || locs.isEmpty()) {
					continue;
				}
				boolean[] flags = new boolean[locs.size()];
				for (int i = 0; i < flags.length; i++) {
					Eloc loc = locs.get(i);
					loc.setSubsumed(isInLongerHitOfOtherType(loc, entry.getKey(), byEntityType));
					flags[i] = loc.isSubsumed();
				}
				hit.setSubsume(flags);
			}
		}
	}

	private static boolean isInLongerHitOfOtherType(Eloc loc, String type, Map<String, THitCollection> byEntityType) {
		for (Map.Entry<String, THitCollection> other : byEntityType.entrySet()) {
			if (other.getKey().equals(type) || other.getValue() == null) {
				continue;
			}
			for (THit hit : other.getValue()) {
				if (hit.getExactArray() == null) {
					continue;
				}
				for (Eloc longer : hit.getExactArray()) {
					if (longer.getSentence() == loc.getSentence() && loc.isSubsumedIn(longer)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
