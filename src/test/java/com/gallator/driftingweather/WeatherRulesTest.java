/*
 * Checks weather rules on a level from Host.fresh(), editing blocks and biomes through commands
 * between assertions. Precipitation must stop at the cloud base and under a placed block, and it
 * must follow the biome's kind. A strike is refused at RAIN and in desert, but succeeds at THUNDER
 * in plains.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;

class WeatherRulesTest {
    private static final BlockPos RAIN = new BlockPos(66, 64, 26);
    private static final BlockPos THUNDER = new BlockPos(-294, 64, 338);

    @Test
    void precipitationFollowsTheCellCoverCloudFloorAndBiome() {
        var level = Host.fresh().level();
        assertEquals(Biome.Precipitation.NONE, level.precipitationAt(new BlockPos(0, 64, 0)));
        assertEquals(Biome.Precipitation.RAIN, level.precipitationAt(RAIN));
        assertTrue(level.isRainingAt(RAIN));
        // Rounding the base up gives the lowest whole block at or above it. For example, a base of
        // 80.3 would give 81, so the next two checks expect y 81 to be dry and y 80 to get rain.
        int floor = (int) Math.ceil(WeatherRules.cloudBase(level, RAIN.getX() + 0.5, RAIN.getZ() + 0.5));
        assertTrue(floor > 64);
        assertEquals(Biome.Precipitation.NONE, level.precipitationAt(new BlockPos(66, floor, 26)));
        assertEquals(Biome.Precipitation.RAIN, level.precipitationAt(new BlockPos(66, floor - 1, 26)));
        Host.run("/setblock 66 70 26 stone");
        assertEquals(Biome.Precipitation.NONE, level.precipitationAt(RAIN));
        // Removes the stone again so the snow check below is not masked by the overhead block.
        Host.run("/setblock 66 70 26 air");
        Host.run("/fillbiome 60 0 20 70 100 30 snowy_plains");
        assertEquals(Biome.Precipitation.SNOW, level.precipitationAt(RAIN));
        assertTrue(WeatherRules.wetColumn(level, 66, 26));
        assertFalse(WeatherRules.wetColumn(level, 0, 0));
    }

    @Test
    void lightningNeedsThunderWhereItRains() {
        var level = Host.fresh().level();
        assertFalse(WeatherLightning.strike(level, RAIN));
        Host.run("/fillbiome -300 0 330 -290 100 345 desert");
        assertFalse(WeatherLightning.strike(level, THUNDER));
        Host.run("/fillbiome -300 0 330 -290 100 345 plains");
        assertTrue(WeatherLightning.strike(level, THUNDER));
    }
}
