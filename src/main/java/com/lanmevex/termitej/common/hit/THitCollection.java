/*
 * ArrayList of THit that is its own THitCollectable view and delegates removal of rejected hits.
 */
package com.lanmevex.termitej.common.hit;

import java.util.ArrayList;
import java.util.List;

public class THitCollection extends ArrayList<THit> implements THitCollectable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns the first hit with a matching id, or null; hits checked before a match must have
	 * non-null ids.
	 */
	public THit getById(String _id) {
		for (THit t : this) {
			if (t.getHitid().equals(_id)) {
				return t;
			}
		}
		return null;
	}

	@Override
	public List<? extends THitable> getTHits() {
		return this;
	}

    @Override
    public void removeRejected() {
        THitCollectionUtils.removeRejectedTHitCollection(this);
    }
}
