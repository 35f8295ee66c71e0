/*
 * End-to-end tests that drive a hosted game through command strings with Host.run. They cover
 * growing seeds, placing a huge pumpkin, breaking it and placing it again, carving it with shears,
 * packing a hollow home together with its chest and animals, and summoning and shearing the
 * Pumpking. Each test begins with Host.fresh(). The static helpers and C are also imported by
 * PumpkinRulesTest.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gallator.driftingweather.client.PumpkinInterior;
import java.util.List;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.cubemob.Slime;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Jobs 14, 15, 16 and 17: huge pumpkins grow and break, carving, pumpkin homes, the Pumpking. */
class PumpkinJobsTest {
    /**
     * Using an item on the top of 3 63 0 puts the pumpkin's centre here, which is why shell(C)
     * reads 27 after such a /use.
     */
    static final BlockPos C = new BlockPos(3, 64, 0);

    /**
     * Joins every output line so that one contains check can match anywhere in the reply.
     */
    static String run(String command) {
        return String.join("\n", Host.run(command));
    }

    static BlockState state(BlockPos pos) {
        return Host.get().level().getBlockState(pos);
    }

    /**
     * Searches a fixed box from (-20, 50, -20) to (20, 80, 20), which holds every position these
     * tests touch, including the rebuilt home at x -10.
     */
    static <T extends Entity> List<T> near(Class<T> type) {
        return Host.get().level().getEntitiesOfClass(type, new AABB(-20, 50, -20, 20, 80, 20));
    }

    /**
     * Index i maps to x offset i % 3 - 1, z offset i / 3 % 3 - 1 and y offset i / 9, with the
     * centre in the bottom middle. For example, i = 14 gives (+1, +1, 0). The result runs from 0
     * for no pumpkin to 27 for a whole shell.
     */
    static int shell(BlockPos center) {
        int count = 0;
        for (int i = 0; i < 27; i++) {
            count += state(center.offset(i % 3 - 1, i / 9, i / 3 % 3 - 1)).is(AutumnContent.HUGE_PUMPKIN.get()) ? 1 : 0;
        }
        return count;
    }

    @Test
    void seedsRecordAGrowingCropAndARipePumpkinBreaksIntoAnItemThatBuildsItAgain() {
        Host.fresh();
        Host.run("/give driftingweather:huge_pumpkin_seeds");
        // The plant grows on 8 64 0, which is C.offset(5, 0, 0).
        Host.run("/use 8 63 0 up");
        Host.run("/tick step 3999");
        // Age stays 0 after 3999 ticks and reads 1 after one more, which pins a stage boundary at
        // exactly 4000 ticks.
        assertEquals(0, state(C.offset(5, 0, 0)).getValue(HugePumpkinPlant.AGE));
        Host.run("/tick step 1");
        assertEquals(1, state(C.offset(5, 0, 0)).getValue(HugePumpkinPlant.AGE));
        Host.run("/give driftingweather:huge_pumpkin");
        Host.run("/use 3 63 0 up");
        Host.run("/break 3 66 0");
        // Breaking one top block of the placed pumpkin removes all 27 blocks.
        assertEquals(0, shell(C));
        // Standing on the centre for 20 ticks picks up the dropped item, and the next /use places
        // it again.
        Host.run("/tp 3.5 64 0.5");
        Host.run("/tick step 20");
        assertTrue(run("/use 3 63 0 up").contains("Used 1 [item.driftingweather.huge_pumpkin]"));
        assertEquals(27, shell(C));
        // The pumpkin placed from the picked-up item is ripe.
        assertTrue(state(C).getValue(HugePumpkinBlock.RIPE));
        Host.run("/gamemode creative");
        // In creative mode the whole shell goes, and no item entity is left behind.
        Host.run("/break 3 64 0");
        assertEquals(0, shell(C));
        assertTrue(near(ItemEntity.class).isEmpty());
    }

    @Test
    void shearsHollowTheShellWithADoorInFrontAndDropSeeds() {
        Host host = Host.fresh();
        Host.run("/give driftingweather:huge_pumpkin");
        Host.run("/use 3 63 0 up");
        Host.run("/give minecraft:shears");
        // Shearing a top corner hollows the shell: the middle of the centre column becomes air,
        // and a two-high door takes the middle of the z -1 face.
        Host.run("/use 4 66 1 up");
        assertTrue(state(C.above()).isAir());
        assertTrue(run("/block 3 64 -1").contains("pumpkin_door[half=lower"));
        assertTrue(run("/block 3 65 -1").contains("pumpkin_door[half=upper"));
        assertTrue(state(C.above(2)).getValue(HugePumpkinBlock.CARVED));
        // Carving records stage 6 in PumpkinData under the centre's packed long key.
        assertEquals(6, PumpkinData.get(host.level()).crops.get(C.asLong()).stage());
        Host.run("/tp 3.5 64 0.5");
        Host.run("/tick step 20");
        assertTrue(run("/player").contains("4 [item.driftingweather.huge_pumpkin_seeds]"));
    }

    @Test
    void breakingAHomePacksItAndItsItemRebuildsItTurnedWithItsSkin() {
        Host.fresh();
        Host.run("/give driftingweather:cream_hollow_huge_pumpkin");
        Host.run("/use 3 63 0 up");
        // A chest in the hollow, with 5 eggs in slot 3, and a chicken inside give the packed home
        // contents to carry.
        Host.run("/setblock 3 65 0 minecraft:chest[facing=north]");
        Host.run("/item replace block 3 65 0 container.3 with minecraft:egg 5");
        Host.run("/summon minecraft:chicken 3.2 65 0.9");
        // The break reports "was cancelled", yet the shell and the animal are both gone.
        assertTrue(run("/break 4 66 0").contains("was cancelled"));
        assertEquals(0, shell(C));
        assertTrue(near(Animal.class).isEmpty());
        // Yaw 90 faces west. The home rebuilt at centre -10 then has its door on the east side at
        // -9, facing west, and the chest turns from north to east.
        Host.run("/tp 3.5 64 0.5 90 0");
        Host.run("/tick step 20");
        assertTrue(run("/use -10 63 0 up").contains("cream_hollow_huge_pumpkin"));
        String chest = run("/block -10 65 0");
        assertTrue(chest.contains("chest[facing=east]") && chest.contains("minecraft:egg], count=IntTag[value=5]"), chest);
        assertTrue(run("/block -9 64 0").contains("pumpkin_door[half=lower,facing=west,open=false,hinge=left,skin=2]"));
        assertEquals(2, state(new BlockPos(-11, 66, 1)).getValue(HugePumpkinBlock.SKIN));
        Animal chicken = near(Animal.class).get(0);
        // The chicken began at (-0.3, +0.4) from the centre block's middle and now sits at (-0.4,
        // -0.3), the same offset turned a quarter.
        assertEquals(-9.9, chicken.getX(), 1e-9);
        assertEquals(0.2, chicken.getZ(), 1e-9);
        Host.run("/tick step 1");
        // After one tick, PumpkinInterior.center maps the top-layer block (-9, 66, 1) back to the
        // centre (-10, 64, 0).
        assertEquals(new BlockPos(-10, 64, 0), PumpkinInterior.center(new BlockPos(-9, 66, 1)));
    }

    @Test
    void theLastCarvedPumpkinOfACubeSummonsThePumpkingThatOnlyShearsKill() {
        Host.fresh();
        // Fills a 3x3x3 cube of carved pumpkins and clears one corner. The /use on 2 65 7 then
        // puts the last pumpkin into 2 66 7.
        Host.run("/fill 0 64 5 2 66 7 minecraft:carved_pumpkin");
        Host.run("/setblock 2 66 7 minecraft:air");
        Host.run("/give minecraft:carved_pumpkin");
        Host.run("/use 2 65 7 up");
        // The Pumpking only appears after the next tick, and by then the cube's blocks, middle and
        // corner included, are air.
        assertTrue(near(Pumpking.class).isEmpty());
        Host.run("/tick step 1");
        Pumpking king = near(Pumpking.class).get(0);
        assertTrue(state(new BlockPos(1, 65, 6)).isAir() && state(new BlockPos(2, 66, 7)).isAir());
        // A plain attack does no damage.
        assertTrue(run("/attack " + king.getId()).contains("No damage"));
        Host.run("/give minecraft:shears");
        // Each interact is followed by a five-tick wait, so every shear use counts toward the 30.
        for (int i = 0; i < 30; i++) {
            Host.run("/interact " + king.getId());
            Host.run("/tick step 5");
        }
        assertFalse(king.isAlive());
        // No slime is left once the Pumpking dies, and its drops include 4 seeds.
        assertTrue(near(Slime.class).isEmpty());
        Host.run("/tp 1.5 64 6.5");
        Host.run("/tick step 20");
        assertTrue(run("/player").contains("4 [item.driftingweather.huge_pumpkin_seeds]"));
    }
}
