package com.gallator.driftingweather;

import java.util.SplittableRandom;

/**
 * Randomised size and timing of one mist bank, derived deterministically from a seed.
 */
public record MistProfile(float width, float depth, float height, int layers, int lifetime, double speed) {
    /**
     * The same seed always gives the same profile. Reordering the draws would change the profile
     * for every existing seed.
     */
    public static MistProfile fromSeed(long seed) {
        var random = new SplittableRandom(seed);
        return new MistProfile(
                (float) random.nextDouble(2.0, 5.0),
                (float) random.nextDouble(2.0, 8.0),
                (float) random.nextDouble(0.23, 0.28),
                2,
                AutumnRules.MIST_TICKS,
                random.nextDouble(0.003, 0.006)
        );
    }

    /** Fades in over the first 20 ticks and out over the last 60 ticks of the lifetime. */
    public float alpha(float age) {
        float in = Math.clamp(age / 20.0f, 0.0f, 1.0f);
        float out = Math.clamp((lifetime - age) / 60.0f, 0.0f, 1.0f);
        // Peaks at 0.18. For example, age 10 gives 0.09, and age 570 of 600 also gives 0.09.
        return 0.18f * Math.min(in, out);
    }

    // Each layer is 0.58 of the total height thick.
    public float layerThickness() {
        return height * 0.58f;
    }

    public float layerOffset(int layer) {
        // Layers run evenly from the bottom to the top. For example, height 0.25 gives thickness
        // 0.145 and offsets -0.0525 and 0.0525.
        return -height / 2.0f + layerThickness() / 2.0f + layer * (height - layerThickness()) / (layers - 1);
    }
}
