/*
 * Checks PumpkinShell.skin, which tests whether a point lies in a rounded box, where the hollow
 * flag keeps only points near the surface.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PumpkinShellTest {
    @Test
    void skinIsARoundedBoxAndHollowKeepsOnlyTheRind() {
        assertTrue(PumpkinShell.skin(24, 24, 24, false));
        assertFalse(PumpkinShell.skin(24, 24, 24, true));
        // With hollow set, x 0.5 lies in the rind and x 1.5 is already inside it. The round corner
        // rejects (0.5, 0.5, 0.5) even when solid.
        assertTrue(PumpkinShell.skin(0.5, 24, 24, true));
        assertFalse(PumpkinShell.skin(1.5, 24, 24, true));
        // Corners are cut round.
        assertFalse(PumpkinShell.skin(0.5, 0.5, 0.5, false));
        assertTrue(PumpkinShell.skin(3.5, 3.5, 3.5, false));
        assertFalse(PumpkinShell.skin(3.5, 3.5, 3.5, true));
    }
}
