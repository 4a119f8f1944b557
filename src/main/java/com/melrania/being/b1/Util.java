package com.melrania.being.b1;

import java.util.Random;

import universum.bi.Constants;
import universum.bi.Location;

/**
 * Map distance and random choice shared by the turn processors.
 */
public class Util {
	private static final Random random = new Random();

	/**
	 * Straight-line distance, wrapping around the map edges as numHops does: on a 30x20 map (1,1)
	 * and (28,18) are 3 and 3 apart, so about 4.24.
	 */
	static float distance(Location a, Location b) {
		int dist_x = Math.abs(a.getX() - b.getX());
		dist_x = Math.min(dist_x, Constants.getWidth() - dist_x);
		int dist_y = Math.abs(a.getY() - b.getY());
		dist_y = Math.min(dist_y, Constants.getHeight() - dist_y);
		return (float) Math.sqrt(dist_x * dist_x + dist_y * dist_y);
	}

	/**
	 * A random index below n.
	 */
	static int rnd(int n) {
		return random.nextInt(n);
	}
}
