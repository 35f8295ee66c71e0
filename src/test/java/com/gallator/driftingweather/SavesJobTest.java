/*
 * Builds leaves, logs, a shed branch, a hollow home, a seed crop, a big torch, a puddle and two
 * shear counts on a Pumpking, all in a temporary world folder. It then snapshots them with
 * state(), stops the host, starts it again on the same folder and expects an equal snapshot.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.main.Host;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 22: the mod's saved data and entities survive /stop and a new start on the same world folder. */
class SavesJobTest {
    @Test
    void stopAndStartAgainKeepsState(@TempDir Path world) {
        Host.start(world);
        for (String command : List.of("/fill 2 66 -1 4 69 1 oak_leaves[distance=1]", "/fill 3 64 0 3 68 0 oak_log",
                "/autumn shed 2 66 0", "/give driftingweather:light_hollow_huge_pumpkin", "/use 0 63 -10 up",
                "/give driftingweather:huge_pumpkin_seeds", "/use 8 63 0 up", "/give driftingweather:big_torch",
                "/use -8 63 0 up", "/tp 0.5 64 0.5 0 60", "/autumn puddle", "/give shears")) {
            Host.run(command);
        }
        // The summon reply carries the entity id between '#' and the next space.
        String king = Host.run("/summon driftingweather:pumpking 0 64 6").get(0).split("#")[1].split(" ")[0];
        Host.run("/interact " + king);
        Host.run("/tick step 5");
        Host.run("/interact " + king);
        List<Object> before = state();
        // Every collection in the snapshot must be non-empty, so the later equality check compares
        // real data. The first entry, the shear total, must be 2.
        assertFalse(before.toString().contains("[]") || before.toString().contains("{}"), before.toString());
        assertEquals(2, before.get(0));
        Host.run("/stop");
        Host.start(world);
        assertEquals(before, state());
    }

    private static List<Object> state() {
        var level = Host.get().level();
        var autumn = AutumnData.get(level);
        var entities = new HashSet<String>();
        // Strips the "#<number> " id from each entity line so the two snapshots can be compared
        // without it. A set makes the line order irrelevant.
        Host.run("/entities").forEach(line -> entities.add(line.replaceFirst("#\\d+ ", "")));
        // Order of entries: summed Pumpking shear counts, leaf branches, falling set, puddles,
        // crop values, torch positions and entity lines.
        return List.of(level.getAllEntities().stream().filter(e -> e instanceof Pumpking).mapToInt(e -> ((Pumpking) e).shearCount()).sum(),
                autumn.branches, new HashSet<>(autumn.falling), PuddleData.get(level).puddles,
                new ArrayList<>(PumpkinData.get(level).crops.values()), new ArrayList<>(TorchData.get(level).positions), entities);
    }
}
