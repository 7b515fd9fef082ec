// Stand-in for Minecraft's net.minecraft.util.RandomSource: holds only what the mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }

    static RandomSource create(long seed) { return new Simple(new Random(seed)); }

    // nextInt()
    int m_188502_();

    // nextInt(bound)
    int m_188503_(int bound);

    // nextFloat
    float m_188501_();

    // nextDouble
    double m_188500_();

    // Host: restarts the sequence (tests make rolls repeatable).
    void setSeed(long seed);

    // nextIntBetweenInclusive
    default int m_216332_(int min, int max) { return m_188503_(max - min + 1) + min; }

    // A java.util.Random behind the interface.
    final class Simple implements RandomSource {
        private final Random random;

        public Simple(Random random) { this.random = random; }

        @Override public int m_188502_() { return random.nextInt(); }
        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
    }
}
