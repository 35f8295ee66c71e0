/*
 * Pure checks of WeatherField with no game running. They cover kind at spawn over time, find
 * returning a cell centre or null, and how drift wraps once per PERIOD.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WeatherFieldTest {
    @Test
    void spawnIsClearAtTimeZeroAndRainsLater() {
        assertEquals(WeatherField.CLEAR, WeatherField.kind(0.5, 0.5, 0, 0));
        assertEquals(WeatherField.RAIN, WeatherField.kind(0.5, 0.5, 6000, 0));
    }

    @Test
    void findNamesTheNearestTallCellCentre() {
        // The nearest rain centre is (66, 26.04) and the nearest thunder centre is (-294, 338.04).
        // No snow cell is found.
        assertArrayEquals(new double[]{66.0, 26.04}, WeatherField.find(0.5, 0.5, 0, WeatherField.RAIN), 1e-9);
        assertArrayEquals(new double[]{-294.0, 338.04}, WeatherField.find(0.5, 0.5, 0, WeatherField.THUNDER), 1e-9);
        assertNull(WeatherField.find(0.5, 0.5, 0, WeatherField.SNOW));
        double[] rain = WeatherField.find(0.5, 0.5, 0, WeatherField.RAIN);
        assertEquals(WeatherField.RAIN, WeatherField.kind(rain[0], rain[1], 0, 0));
        // The found rain centre reports rain itself and lies in a cell whose height is at least
        // 48.
        assertTrue(WeatherField.snapshot(0).heightCell(WeatherField.cellX(rain[0], 0, 0), WeatherField.cellZ(rain[1])) >= 48);
    }

    @Test
    void driftWrapsByOneWholePeriod() {
        // At 102,400 ticks drift is back to 0 and cellX matches time 0, so that is one whole
        // period.
        assertEquals(0.0, WeatherField.drift(102_400, 0));
        assertEquals(WeatherField.cellX(10, 0, 0), WeatherField.cellX(10, 102_400, 0));
        // At time -1 the drift wraps to PERIOD - SPEED rather than going negative.
        assertEquals(WeatherField.PERIOD - WeatherField.SPEED, WeatherField.drift(-1, 0), 1e-9);
        assertEquals(WeatherField.cellX(10 + WeatherField.PERIOD, 5, 0), WeatherField.cellX(10, 5, 0));
    }
}
