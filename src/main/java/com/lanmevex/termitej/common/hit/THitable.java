package com.lanmevex.termitej.common.hit;

import com.lanmevex.termitej.core.Eloc;

import java.util.List;

/**
 * A hit of an entity type at one or more exact locations.
 */
public interface THitable {

	public boolean isRejected();

	public void setRejected(boolean rejected);

	public void addKvp(String key, Object value);

	public List<Eloc> getExactArray();

	/**
	 * Sets one subsume flag for each exact location; a hit with every location subsumed is rejected.
	 */
	public void setSubsume(boolean[] so);

	public String getEntityType();
}
