// Stand-in for Minecraft 1.20.1's RandomSource (not the real game): a seeded random source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource m_216327_() { // create
		return new RandomSource.Seeded(new Random().nextLong());
	}

	static RandomSource m_216335_(long seed) { // create
		return new RandomSource.Seeded(seed);
	}

	int m_188503_(int bound); // nextInt

	boolean m_188499_(); // nextBoolean

	long m_188505_(); // nextLong

	float m_188501_(); // nextFloat

	double m_188500_(); // nextDouble

	/** The stand-in's one implementation (the game's LegacyRandomSource lives elsewhere): java.util.Random with a seed. */
	final class Seeded implements RandomSource {
		private final Random random;

		public Seeded(long seed) {
			this.random = new Random(seed);
		}

		@Override
		public int m_188503_(int bound) { // nextInt
			return this.random.nextInt(bound);
		}

		@Override
		public boolean m_188499_() { // nextBoolean
			return this.random.nextBoolean();
		}

		@Override
		public long m_188505_() { // nextLong
			return this.random.nextLong();
		}

		@Override
		public float m_188501_() { // nextFloat
			return this.random.nextFloat();
		}

		@Override
		public double m_188500_() { // nextDouble
			return this.random.nextDouble();
		}
	}
}
