/*
 * Checks the limits behind the flock, bird lifetime, torch lights, torch pruning and warmth by
 * calling AutumnWildlife, TorchData and MigratingBird directly and by stepping ticks. The bird and
 * block helpers come from ExtrasJobsTest, and save reads an entity's stored data so the saved
 * lifetime can be checked.
 */
package com.gallator.driftingweather;

import static com.gallator.driftingweather.ExtrasJobsTest.at;
import static com.gallator.driftingweather.ExtrasJobsTest.birds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.junit.jupiter.api.Test;

class ExtrasRulesTest {
    /**
     * Writes the entity's save data, without its type id, into a fresh CompoundTag using the
     * level's registry access; reported problems are discarded.
     */
    private static CompoundTag save(Entity entity) {
        var out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, entity.level().registryAccess());
        entity.saveWithoutId(out);
        return out.buildResult();
    }

    @Test
    void flocksSkipBlockedOrUnloadedSpotsComeBelowSevenAndStayUnderTheBuildLimit() {
        Host host = Host.fresh();
        var level = host.level();
        // The stone fills one flock spot, so a direct spawn places six birds instead of seven.
        Host.run("/setblock 0 88 -64 stone");
        assertEquals(6, AutumnWildlife.birds(level, host.player));
        Host.run("/tick step 100");
        // Twelve birds: the six from the direct call and six more from the flock after 100 ticks,
        // which is also one short because of the same stone.
        assertEquals(12, birds(host).size());
        Host.run("/tp 0.5 300 0.5");
        assertEquals(7, AutumnWildlife.birds(level, host.player));
        // From y 300 all seven birds sit at exactly y 315, so the flock height is held below the
        // build limit.
        assertEquals(7, birds(host).stream().filter(b -> b.getY() == 315).count());
        Host.run("/dimension the_nether");
        // In the nether no flock is placed and the count is zero.
        assertEquals(0, AutumnWildlife.birds(level, host.player));
    }

    @Test
    void aBirdKeepsItsRemainingLifetimeThroughSaveData() {
        Host host = Host.fresh();
        Host.run("/summon driftingweather:migrating_bird 0.5 80 0.5");
        Host.run("/tick step 10");
        var bird = birds(host).get(0);
        var tag = save(bird);
        // Ten ticks after summoning, 1400 - 10 = 1390 ticks remain.
        assertEquals(1390, tag.getIntOr("MigrationRemaining", 0));
        tag.remove("MigrationRemaining");
        bird.load(TagValueInput.create(ProblemReporter.DISCARDING, host.level().registryAccess(), tag));
        // With the key missing, loading falls back to the full 1400.
        assertEquals(1400, save(bird).getIntOr("MigrationRemaining", 0));
        tag.putInt("MigrationRemaining", 2);
        bird.load(TagValueInput.create(ProblemReporter.DISCARDING, host.level().registryAccess(), tag));
        Host.run("/tick step 1");
        // With 2 remaining, the bird survives one tick and is removed on the second.
        assertFalse(bird.isRemoved());
        Host.run("/tick step 1");
        assertTrue(bird.isRemoved());
    }

    @Test
    void heldLightsRecheckEveryFiveTicksFixedOnesEveryTwentyAndTheHaloNeedsALine() {
        Host host = Host.fresh();
        var light = AutumnContent.TORCH_LIGHT.get();
        Host.run("/give driftingweather:big_torch");
        // The stone at 8 65 5 sits between the torch at 5 64 5 and its east halo spot at 11 65 5,
        // so that halo light is never made.
        Host.run("/setblock 8 65 5 stone");
        Host.run("/setblock 5 64 5 driftingweather:big_torch");
        assertTrue(at(host, 11, 65, 5).defaultBlockState().isAir());
        Host.run("/tick step 8");
        // Switching slots stops the player holding the torch, and the fixed torch is removed next,
        // so both kinds of light are now stale.
        Host.run("/select 1");
        Host.run("/setblock 5 64 5 air");
        Host.run("/tick step 3");
        // The held light outlives three ticks and goes on the fourth, within one 5-tick recheck.
        assertEquals(light, at(host, 0, 65, 0));
        Host.run("/tick step 1");
        assertTrue(at(host, 0, 65, 0).defaultBlockState().isAir());
        Host.run("/tick step 12");
        // The west halo light at 5 - 6 = -1 outlasts the held light and only goes on the next
        // 20-tick check.
        assertEquals(light, at(host, -1, 65, 5));
        Host.run("/tick step 1");
        assertTrue(at(host, -1, 65, 5).defaultBlockState().isAir());
    }

    @Test
    void goneTorchesArePrunedThroughAShrinkingListAndTorchesThatCannotStandPop() {
        Host host = Host.fresh();
        var data = TorchData.get(host.level());
        // Thirty-three torches from x -16 to 16; all but the one at x 16 are removed two ticks
        // later.
        Host.run("/fill -16 64 20 16 64 20 driftingweather:big_torch");
        Host.run("/tick step 2");
        Host.run("/fill -16 64 20 15 64 20 air");
        Host.run("/tick step 4");
        // After four more ticks only the survivor is left in TorchData.
        assertEquals(List.of(new BlockPos(16, 64, 20)), List.copyOf(data.positions));
        Host.run("/setblock 0 68 8 snow_block");
        Host.run("/setblock 0 69 8 driftingweather:big_torch");
        Host.run("/tick step 2");
        // A torch set on a snow block does not stay; it is not added to the list and leaves a
        // single item nearby.
        assertTrue(at(host, 0, 69, 8).defaultBlockState().isAir());
        assertEquals(1, data.positions.size());
        assertEquals(1, host.level().getEntitiesOfClass(ItemEntity.class, host.player.getBoundingBox().inflate(16)).size());
    }

    @Test
    void warmthAddsTwoMaxHealthForThreeMinutes() {
        Host host = Host.fresh();
        Host.run("/give driftingweather:pumpkin_spice_latte");
        Host.run("/use");
        // 3599 ticks on, the bonus remains; the 3600th tick, three minutes at 20 ticks a second,
        // ends it.
        Host.run("/tick step 3599");
        assertEquals(22.0F, host.player.getMaxHealth());
        Host.run("/tick step 1");
        assertEquals(20.0F, host.player.getMaxHealth());
    }
}
