package com.lanmevex.util.math;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random number helpers.
 */
public class RandomUtils {

	/**
	 * @return a random int from startInclusive to endInclusive, both included.
	 */
	public static int nextInt(int startInclusive, int endInclusive) {
		if (endInclusive < startInclusive) {
			throw new IllegalArgumentException("End value " + endInclusive + " is below start value " + startInclusive);
		}
		return (int) ThreadLocalRandom.current().nextLong(startInclusive, (long) endInclusive + 1);
	}
}
