/*
 * Keeps generator state in four static longs that each call to getIntAny shifts along by one step.
 * The other getters map that output into integer or float ranges. getSeeds and writeSeeds copy the
 * state out and back in, so a sequence can be replayed from a saved point.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

// Xorshift-style pseudo-random generator driven by four seeds
public class PseudoRandom {
	public static final float floatAccuracy = 1_000_000f;
	static public long seed_X = 456829375;
	static public long seed_Y = 581338441;
	static public long seed_Z = 457882012;
	static public long seed_W = 582710340;

	static public void writeRandomSeeds() {
		seed_X = MathUtils.random(Long.MAX_VALUE);
		seed_Y = MathUtils.random(Long.MAX_VALUE);
		seed_Z = MathUtils.random(Long.MAX_VALUE);
		seed_W = MathUtils.random(Long.MAX_VALUE);
	}

	/**
	 * The array needs at least four elements, read in X, Y, Z, W order.
	 */
	static public void writeSeeds(long[] seeds) {
		seed_X = seeds[0];
		seed_Y = seeds[1];
		seed_Z = seeds[2];
		seed_W = seeds[3];
	}

	static public long[] getSeeds() {
		return new long[] {seed_X, seed_Y, seed_Z, seed_W};
	}

	static public long getIntAny() {
		long t = seed_X;
		// & binds looser than <<, so the mask keeps only the low 32 bits of the shifted value
		// before the XOR.
		t ^= t << 11 & 0xFFFFFFFFL;

		seed_X = seed_Y;
		seed_Y = seed_Z;
		seed_Z = seed_W;
		seed_W = seed_W ^ (seed_W >> 19) ^ (t ^ (t >> 8));
		return seed_W;
	}

	static public long getint() {
		return PseudoRandom.getint(1, 0xFFFFFFFFL);
	}

	// INT
	static public long getint(long min_incl, long max_excl) {
		// Example: min 1, max 10 and an output of 25 give 1 + 25 % 9 = 8.
		return min_incl + PseudoRandom.getIntAny() % (max_excl - min_incl);
	}

	// FLOAT
	static public float getFloat(long min_incl, long max_excl) {
		float min = min_incl;
		// Scaling by floatAccuracy before the modulo keeps six decimal places of the fraction.
		return min + PseudoRandom.getIntAny() * PseudoRandom.floatAccuracy % ((max_excl - min) * PseudoRandom.floatAccuracy) / PseudoRandom.floatAccuracy;
	}

	// 0-1 FLOAT
	static public float getFloatRand() {
		// The remainder by 1,000,000, divided back, gives steps of 0.000001.
		return PseudoRandom.getIntAny() % PseudoRandom.floatAccuracy / PseudoRandom.floatAccuracy;
	}
}
