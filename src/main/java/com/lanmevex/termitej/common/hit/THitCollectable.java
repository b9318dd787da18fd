/*
 * Common view over hit lists that can drop rejected hits.
 */
package com.lanmevex.termitej.common.hit;

import java.util.List;

public interface THitCollectable {
	List<? extends THitable> getTHits();
	void removeRejected();
}
