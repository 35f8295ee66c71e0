/*
 * Checks two pure AutumnRules functions: the clock rate across a 24000-tick day and the count of
 * logs above needed for branches.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AutumnRulesTest {
    @Test
    void clockRunsFastThenSlowAndAveragesToOne() {
        // The rate is 1.25 for ticks 0 to 11999 and 5/6 from 12000. The values at -1 and -12001
        // show negative ticks wrap onto the same day.
        assertEquals(1.25, AutumnRules.clockRate(0));
        assertEquals(1.25, AutumnRules.clockRate(11_999));
        assertEquals(5.0 / 6.0, AutumnRules.clockRate(12_000), 1e-12);
        assertEquals(5.0 / 6.0, AutumnRules.clockRate(-1), 1e-12);
        assertEquals(1.25, AutumnRules.clockRate(-12_001));
        // A day of 24000 clock ticks still takes 24000 game ticks.
        assertEquals(24_000, 12_000 / AutumnRules.clockRate(0) + 12_000 / AutumnRules.clockRate(12_000), 1e-9);
    }

    @Test
    void branchesNeedLogsAbove() {
        // A small branch needs at least one log above, a tiny branch at least two.
        assertFalse(AutumnRules.smallBranch(0));
        assertTrue(AutumnRules.smallBranch(1));
        assertFalse(AutumnRules.tinyBranch(1));
        assertTrue(AutumnRules.tinyBranch(2));
    }
}
