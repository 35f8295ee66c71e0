/*
 * Runs the puddle command and rain puddles through Host commands, then reads back the display
 * entities and PuddleData records, including across a restart from a saved folder.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Host;
import net.minecraft.world.entity.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 10 and 11: /autumn puddle and rain puddles. */
class PuddleJobsTest {
    /**
     * Joins the reply lines with newlines so checks can use contains.
     */
    private static String run(String command) {
        return String.join("\n", Host.run(command));
    }

    @Test
    void puddleCommandMakesAConnectedPlusOnGrassOnly() {
        Host.fresh();
        // Pitch 90 makes the player look straight down at the grass beneath.
        Host.run("/tp 0.5 64 0.5 0 90");
        assertTrue(run("/autumn puddle").contains("A visible cluster of rain puddles"));
        String seen = run("/entities");
        // Splitting on the tag gives one more piece than there are matches, so six pieces means
        // five tagged puddle displays.
        assertEquals(6, seen.split("tags \\[driftingweather_puddle]", -1).length);
        assertTrue(seen.contains("at 0.00 64.01 0.00 showing driftingweather:rain_puddle[connections=15]"));
        // The north cell has mask 4, the south bit, pointing back to the centre, while the centre
        // has all four bits, 15.
        assertTrue(seen.contains("at 0.00 64.01 -1.00 showing driftingweather:rain_puddle[connections=4]"));
        Host.run("/setblock 0 63 0 stone");
        assertTrue(run("/autumn puddle").contains("Aim at grass or dirt with a loaded surface."));
    }

    @Test
    void rainPuddlesAppearAndOnlyLiveOnesLoadAgain(@TempDir Path dir) {
        // Starting from a temp folder writes the world to disk, so the second start loads it back.
        Host host = Host.start(dir);
        Host.run("/cloudweather visit rain");
        Host.run("/tick step 200");
        var puddles = PuddleData.get(host.level()).puddles;
        int made = puddles.size();
        assertTrue(made > 0);
        var stale = puddles.values().iterator().next();
        // Setting the expiry of one record to 1 makes it stale before the save.
        puddles.put(stale.pos().asLong(), new PuddleData.Puddle(stale.pos(), 1, stale.entity()));
        Host.run("/stop");
        var level = Host.start(dir).level();
        // After reloading, the stale record's display is gone and every other display returns.
        assertEquals(made - 1, level.getAllEntities().stream().filter(e -> e instanceof Display.BlockDisplay).count());
        assertNull(level.getEntity(stale.entity()));
        for (var p : PuddleData.get(level).puddles.values()) {
            // Every record other than the stale one points to a loaded display that still has the
            // puddle tag.
            assertTrue(p.pos().equals(stale.pos()) || level.getEntity(p.entity()).entityTags().contains("driftingweather_puddle"));
        }
    }
}
