// Stand-in for Minecraft's RandomSource (1.20.1): a seeded java.util.Random behind the SRG names.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return new Impl(new Random()); }

    /** create(seed) */
    static RandomSource m_216335_(long seed) { return new Impl(new Random(seed)); }

    /** nextInt */
    int m_188502_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextBoolean */
    boolean m_188499_();

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextGaussian */
    double m_188583_();

    final class Impl implements RandomSource {
        private final Random random;

        Impl(Random random) { this.random = random; }

        /** nextInt */
        public int m_188502_() { return random.nextInt(); }
        /** nextInt */
        public int m_188503_(int bound) { return random.nextInt(bound); }
        /** nextBoolean */
        public boolean m_188499_() { return random.nextBoolean(); }
        /** nextFloat */
        public float m_188501_() { return random.nextFloat(); }
        /** nextDouble */
        public double m_188500_() { return random.nextDouble(); }
        /** nextGaussian */
        public double m_188583_() { return random.nextGaussian(); }
    }
}
