/*
 * Drives the migrating bird flock, the big torch with its light blocks, and the latte by sending
 * commands through Host.run to a fresh Host world, then reading blocks, entities and player state
 * back. The static helpers at and birds are shared with ExtrasRulesTest by static import.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** Jobs 18, 19 and 21: migrating birds, the big torch and the latte. */
class ExtrasJobsTest {
    /**
     * Returns only the block type, so callers compare it with a registered block or test for air
     * through its default state.
     */
    static Block at(Host host, int x, int y, int z) {
        return host.level().getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /**
     * Only birds within 300 blocks of the player's bounding box are counted, so a flock that has
     * flown further away is missed.
     */
    static List<MigratingBird> birds(Host host) {
        return host.level().getEntitiesOfClass(MigratingBird.class, host.player.getBoundingBox().inflate(300));
    }

    @Test
    void aVOfSevenBirdsFliesSouthAndIsGoneAfter1400Ticks() {
        Host host = Host.fresh();
        // A flock is present after 101 ticks; ExtrasRulesTest sees birds after 100.
        Host.run("/tick step 101");
        var birds = birds(host);
        assertEquals(7, birds.size());
        for (var bird : birds) {
            // Distance behind the leading Z of -63.28. A V shape holds when each bird is as far
            // behind as it is to the side of x 0.5, in steps of 3, e.g. a bird at x 3.5 must be at
            // z -66.28.
            double back = -63.28 - bird.getZ();
            assertEquals(88.0, bird.getY(), 1e-9);
            assertEquals(Math.abs(bird.getX() - 0.5), back, 1e-6);
            assertEquals(0.0, Math.IEEEremainder(back, 3), 1e-6);
        }
        Host.run("/tick step 700");
        // Moving the player to z 150 keeps the flock inside the 300-block search range as it flies
        // on south.
        Host.run("/tp 0.5 64 150");
        Host.run("/tick step 698");
        assertEquals(7, birds(host).size());
        // The flock has flown 1399 ticks at 0.22 blocks a tick (101 + 700 + 698 steps, less the
        // 100 before it appeared), so the leader is at -63.5 + 307.78 = 244.28; -63.5 + 0.22 also
        // gives the -63.28 checked after the first tick.
        assertEquals(-63.5 + 0.22 * 1399, birds.stream().mapToDouble(b -> b.getZ()).max().getAsDouble(), 1e-6);
        // The 1400th tick removes all seven at once.
        Host.run("/tick step 1");
        assertEquals(0, birds(host).size());
    }

    @Test
    void theBigTorchLightsHeadAndHaloMeltsSnowAndItsLightsGoWithIt() {
        Host host = Host.fresh();
        Host.run("/setblock 2 64 0 snow");
        Host.run("/setblock 4 64 4 snow_block");
        Host.run("/give driftingweather:big_torch");
        // While the torch is held, a light block appears above the player and the snow layer two
        // blocks away turns to air.
        Host.run("/tick step 2");
        assertEquals(AutumnContent.TORCH_LIGHT.get(), at(host, 0, 65, 0));
        assertTrue(at(host, 2, 64, 0).defaultBlockState().isAir());
        Host.run("/use 4 64 4 up");
        Host.run("/tick step 2");
        assertEquals(AutumnContent.BIG_TORCH.get(), at(host, 4, 64, 4));
        // The halo light sits six blocks out and one block up from the placed torch: 4 64 4 gives
        // 4 65 10.
        assertEquals(AutumnContent.TORCH_LIGHT.get(), at(host, 4, 65, 10));
        assertEquals(List.of(new BlockPos(4, 64, 4)), List.copyOf(TorchData.get(host.level()).positions));
        Host.run("/break 4 64 4");
        // Thirty ticks cover at least one of the 20-tick checks of fixed lights, so the halo light
        // is gone by then.
        Host.run("/tick step 30");
        assertTrue(at(host, 4, 65, 10).defaultBlockState().isAir());
    }

    @Test
    void theLatteWarmsAFullPlayerLeavesABottleAndSetsDownACup() {
        Host host = Host.fresh();
        Host.run("/give driftingweather:pumpkin_spice_latte");
        Host.run("/use");
        // Twenty base plus two from the warmth effect gives 22.
        assertEquals(22.0F, host.player.getMaxHealth());
        assertEquals(AutumnContent.WARMTH.get(), host.player.getActiveEffects().iterator().next().getEffect());
        assertTrue(host.player.getMainHandItem().is(Items.GLASS_BOTTLE));
        Host.run("/give driftingweather:pumpkin_spice_latte");
        Host.run("/select 1");
        // Used on a block's top face, the second latte sets down a latte block above that block.
        Host.run("/use 2 63 2 up");
        assertEquals(AutumnContent.LATTE_BLOCK.get(), at(host, 2, 64, 2));
    }
}
