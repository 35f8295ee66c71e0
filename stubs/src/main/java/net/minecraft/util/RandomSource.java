// Stand-in for Minecraft's random source (net.minecraft.util.RandomSource), backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;
import java.util.random.RandomGenerator;

public interface RandomSource extends RandomGenerator {
	static RandomSource create() {
		return new Simple();
	}

	static RandomSource create(long seed) {
		Simple random = new Simple();
		random.setSeed(seed);
		return random;
	}

	final class Simple extends Random implements RandomSource {
	}
}
