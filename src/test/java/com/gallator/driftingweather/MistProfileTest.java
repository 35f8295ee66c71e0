/*
 * Checks that MistProfile built from a seed is repeatable and bounded, and how a fixed profile
 * fades over its lifetime and spaces its layers in height.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MistProfileTest {
    @Test
    void seedGivesTheSameBoundedProfile() {
        MistProfile profile = MistProfile.fromSeed(42);
        assertEquals(profile, MistProfile.fromSeed(42));
        assertTrue(profile.width() >= 2 && profile.width() < 5 && profile.depth() >= 2 && profile.depth() < 8);
        // A seeded profile always lasts AutumnRules.MIST_TICKS.
        assertEquals(AutumnRules.MIST_TICKS, profile.lifetime());
    }

    @Test
    void fadesInAndOutAndStacksLayersInsideItsHeight() {
        MistProfile profile = new MistProfile(3, 3, 0.25F, 2, 600, 0.004);
        assertEquals(0.0F, profile.alpha(0));
        // Alpha rises from 0 to a peak of 0.18, is half that 10 ticks in and 30 ticks before the
        // end, and is 0 again at 600.
        assertEquals(0.09F, profile.alpha(10), 1e-6);
        assertEquals(0.18F, profile.alpha(300), 1e-6);
        assertEquals(0.09F, profile.alpha(570), 1e-6);
        assertEquals(0.0F, profile.alpha(600));
        assertEquals(-0.0525F, profile.layerOffset(0), 1e-6);
        // Two layers sit at equal distances below and above the middle, ±0.0525.
        assertEquals(0.0525F, profile.layerOffset(1), 1e-6);
    }
}
