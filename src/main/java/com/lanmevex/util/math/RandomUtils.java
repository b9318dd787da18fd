package com.lanmevex.util.math;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random number helpers.
 */
public class RandomUtils {

	/**
	 * @return a random int from startInclusive up to, but not including, endExclusive; startInclusive
	 *         when the two are equal.
	 */
	public static int nextInt(int startInclusive, int endExclusive) {
		if (endExclusive < startInclusive) {
			throw new IllegalArgumentException("End value " + endExclusive + " is below start value " + startInclusive);
		}
		if (startInclusive == endExclusive) {
			return startInclusive;
		}
		return ThreadLocalRandom.current().nextInt(startInclusive, endExclusive);
	}
}
