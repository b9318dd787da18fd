/*
 * Fetches the element at a 1-based position by advancing the iterator, which consumes everything
 * up to it.
 */
package com.lanmevex.util.collect;

import java.util.Iterator;

public class IteratorUtils {

	/*
	 * element {0 means index failed; 1 means first element}
	 */
	public static <E> E iterateTo(final Iterator<E> it,int steps) {
		
		if(steps<1)return null; 
		int s = 0; 
		while(it.hasNext()) {
			s++; 
			final E v = it.next();
			if(s == steps)return v; 
		}
		// Too few elements gives null, the same result as a null element.
		return null; 
	}
	
	public static <E> E iterateTo(final Iterable<E> it,int steps) {
		return iterateTo(it.iterator(),steps); 
	}
}
