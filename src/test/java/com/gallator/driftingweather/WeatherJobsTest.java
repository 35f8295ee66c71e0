/*
 * Drives the /cloudweather commands, vanilla weather and the clock through a hosted game. The
 * tests check the reported kind, locate and visit, the Overworld-only rule, the lightning preview,
 * global rain held at zero, snow only where the field was wet, and the faster early daytime clock.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs 2, 3, 4, 5, 12 and 13: the weather commands, local server weather and the clock. */
class WeatherJobsTest {
    private static String run(String command) {
        return String.join("\n", Host.run(command));
    }

    @Test
    void reportsTheFieldWhereThePlayerStands() {
        Host.fresh();
        assertTrue(run("/cloudweather").contains("Drifting Weather: clear."));
        Host.run("/tick step 6000");
        // At 6000 ticks the same spot reports rain, matching kind at time 6000.
        assertTrue(run("/cloudweather").contains("Drifting Weather: rain."));
    }

    @Test
    void locatesTheNearestCellAreaOnlyInTheOverworld() {
        Host.fresh();
        // locate prints the find result (66, 26.04) as X 66, Z 26.
        assertTrue(run("/cloudweather locate rain").contains("rain cloud area: X 66, Z 26"));
        assertTrue(run("/cloudweather locate snow").contains("No active snow shower"));
        Host.run("/dimension the_nether");
        assertTrue(run("/cloudweather locate rain").contains("Local clouds are only active in the Overworld."));
        assertTrue(run("/cloudweather visit rain").contains("Local clouds are only active in the Overworld."));
    }

    @Test
    void visitTeleportsKeepingYAndLightningNeedsTheThundercloud() {
        Host host = Host.fresh();
        // Lightning is refused until the player stands under a thundercloud.
        assertTrue(run("/cloudweather lightning").contains("Stand below a thundercloud"));
        Host.run("/cloudweather visit thunder");
        // visit sends the player to the block centre of (-294, 338.04), which is -293.5 and 338.5,
        // and keeps y at 64.
        assertEquals(-293.5, host.player.getX(), 1e-9);
        assertEquals(64.0, host.player.getY(), 1e-9);
        assertEquals(338.5, host.player.getZ(), 1e-9);
        assertTrue(run("/cloudweather").contains("Drifting Weather: thunder."));
        assertTrue(run("/cloudweather lightning").contains("Lightning preview triggered"));
        var bolts = host.level().getEntitiesOfClass(LightningBolt.class, host.player.getBoundingBox().inflate(32));
        // Exactly one bolt lands within 32 blocks, and it is visual only.
        assertEquals(1, bolts.size());
        assertTrue(bolts.get(0).isVisualOnly());
    }

    @Test
    void globalRainStaysAtZeroInTheOverworld() {
        Host host = Host.fresh();
        Host.run("/weather rain");
        Host.run("/tick step 1");
        // After vanilla /weather rain and one tick, the rain level is still 0 and the level does
        // not report rain.
        assertEquals(0.0F, host.level().getRainLevel(1.0F));
        assertFalse(host.level().isRaining());
    }

    @Test
    void snowFormsOnlyInWetColumnsOfASnowyBiome() {
        Host host = Host.fresh();
        Host.run("/cloudweather visit rain");
        // The biome box runs 36 blocks either way of the rain centre (66, 26): 30 to 102 and -10
        // to 62. Random ticks are switched off.
        Host.run("/fillbiome 30 0 -10 102 100 62 snowy_plains");
        Host.run("/gamerule randomTickSpeed 0");
        Host.run("/tick step 150");
        int wet = 0;
        for (int x = 30; x <= 102; x++) {
            for (int z = -10; z <= 62; z++) {
                if (host.level().getBlockState(new BlockPos(x, 64, z)).is(Blocks.SNOW)) {
                    boolean wetOnce = false;
                    for (int tick = 0; tick <= 150; tick++) {
                        // Each snow block must sit in a column that kind reported as rain, snow or
                        // thunder at some tick from 0 to 150.
                        wetOnce |= WeatherField.kind(x + 0.5, z + 0.5, tick, 0) != WeatherField.CLEAR;
                    }
                    assertTrue(wetOnce, x + "," + z);
                    wet++;
                }
            }
        }
        // At least one snow layer must form.
        assertTrue(wet > 0);
    }

    @Test
    void dayClockRunsFasterInTheFirstHalf() {
        Host.fresh();
        Host.run("/tick step 1000");
        // After 1000 ticks the day time reads 1250, 1.25 ticks of daytime for each tick early in
        // the day.
        assertTrue(run("/time query daytime").contains("1250"));
    }
}
