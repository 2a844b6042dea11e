/*
 * Stand-in for the CCAvenue payment kit's ServiceUtility, which no package registry serves.
 * Only randInt is called: the app draws its order numbers with it.
 */
package com.elrotix.satellite.ccavenueUtils;

import java.util.Random;

public class ServiceUtility {

	private static final Random RANDOM = new Random();

	/** A uniformly random int from min to max, both included. */
	public static int randInt(int min, int max) {
		return RANDOM.nextInt(max - min + 1) + min;
	}
}
