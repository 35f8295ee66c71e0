/*
 * Runs leaf shedding, natural shedding, heap spread, mist and tree felling through commands on a
 * fresh Host and checks the blocks, particles and item drops left behind. The run and block
 * helpers are shared with LeafRulesTest, and count tallies matching block states over an area of
 * one layer.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Predicate;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7, 8, 9 and 20: shedding, natural shedding, heaps, mist, felling. */
class LeafJobsTest {
    /**
     * Command output lines are joined with newlines so tests can search the whole reply with
     * contains.
     */
    static String run(String command) {
        return String.join("\n", Host.run(command));
    }

    static String block(int x, int y, int z) {
        return run("/block " + x + " " + y + " " + z);
    }

    /**
     * Both corners are inclusive and only layer y is scanned, in whichever level Host.get()
     * currently returns.
     */
    static int count(int y, int x0, int z0, int x1, int z1, Predicate<BlockState> test) {
        int found = 0;
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                found += test.test(Host.get().level().getBlockState(new BlockPos(x, y, z))) ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    void shedLeavesLeaveBranchesTwigsAndLitter() {
        Host.fresh();
        run("/fill 4 64 0 4 68 0 oak_log");
        run("/fill 3 65 0 3 67 0 oak_leaves");
        run("/setblock 4 69 0 oak_leaves");
        run("/autumn shed 3 66 0");
        // A leaf beside the trunk turns into an x-axis branch, while the leaf one higher becomes a
        // west-facing twig.
        assertTrue(block(3, 66, 0).contains("small_oak_log[axis=x]"));
        run("/autumn shed 3 67 0");
        assertTrue(block(3, 67, 0).contains("tiny_oak_log[axis=x,facing=west"));
        run("/autumn shed 4 69 0");
        // The leaf on top of the trunk becomes an upright twig.
        assertTrue(block(4, 69, 0).contains("tiny_oak_log[axis=y,facing=north"));
        run("/tp 0.5 64 0.5 -90 0");
        // With yaw -90 the player faces +X toward the trunk, so the shed without coordinates takes
        // the remaining leaf at 3 65 0.
        assertTrue(run("/autumn shed").contains("Leaves are falling."));
        assertTrue(block(3, 65, 0).contains("small_oak_log"));
        run("/tick step 19");
        assertTrue(block(3, 64, 0).contains("air"));
        run("/tick step 1");
        // The fall takes 20 ticks: the ground is still air after 19, and litter of two segments is
        // there on the 20th.
        assertTrue(block(3, 64, 0).contains("leaf_litter[facing=north,segment_amount=2]"));
        run("/setblock 5 66 0 oak_leaves[persistent=true]");
        run("/setblock 5 67 0 oak_leaves[waterlogged=true]");
        // Leaves that are persistent or waterlogged are refused.
        assertTrue(run("/autumn shed 5 66 0").contains("Player-placed leaves are protected."));
        assertTrue(run("/autumn shed 5 67 0").contains("protected"));
    }

    @Test
    void cutOffLeavesShedFourATickAndLandAsLitter() {
        Host.fresh();
        // Distance 7 marks all 25 leaves as cut off from logs, and 4096 random ticks a tick lets
        // nearly every leaf get one at once.
        run("/fill -2 70 -2 2 70 2 oak_leaves[distance=7]");
        run("/gamerule randomTickSpeed 4096");
        run("/tick step 1");
        // Even so, only four leaves shed in the first tick, and all 25 are gone within 100 ticks.
        assertEquals(4, count(70, -2, -2, 2, 2, BlockState::isAir));
        run("/tick step 99");
        assertEquals(25, count(70, -2, -2, 2, 2, BlockState::isAir));
        // Fewer than 81 air cells on the 9 by 9 ground below means litter has landed.
        assertTrue(count(64, -4, -4, 4, 4, BlockState::isAir) < 81);
    }

    @Test
    void heapsHaveTheirOutlineSpreadAndLitterSlides() {
        Host host = Host.fresh();
        BlockPos pos = new BlockPos(0, 64, 8);
        run("/setblock 0 64 8 driftingweather:large_leaf_litter_heap");
        AABB bounds = host.level().getBlockState(pos).getShape(host.level(), pos, CollisionContext.empty()).bounds();
        assertEquals(HeapGeometry.verticalOffset(pos), bounds.minY, 1e-9);
        // A large heap's outline is 0.75 tall and is moved down by the position's vertical offset.
        assertEquals(0.75 + HeapGeometry.verticalOffset(pos), bounds.maxY, 1e-9);
        run("/fill 0 64 -16 15 64 -1 leaf_litter");
        run("/gamerule randomTickSpeed 4096");
        run("/tick step 100");
        // After 100 fast random-tick steps the heap is no longer large and fewer than 24 of the 25
        // cells around it are air, so it has spread.
        assertTrue(!block(0, 64, 8).contains("large") && count(64, -2, 6, 2, 10, BlockState::isAir) < 24);
        // Fewer than the 256 litter blocks filled remain, so litter has slid away.
        assertTrue(count(64, 0, -16, 15, -1, state -> state.is(Blocks.LEAF_LITTER)) < 256);
    }

    @Test
    void mistRisesFromHeapsOnly() {
        Host host = Host.fresh();
        run("/setblock 0 64 3 driftingweather:medium_leaf_litter_heap");
        // Clearing the queue first leaves only the particle from the mist command.
        host.level().takeSentParticles();
        assertTrue(run("/autumn mist 0 64 3").contains("drifting away"));
        var sent = host.level().takeSentParticles();
        assertEquals(1, sent.size());
        assertEquals(AutumnContent.HEAP_MIST.get(), sent.get(0).particle());
        // A single mist particle starts at y 64.52 above the heap.
        assertEquals(64.52, sent.get(0).y(), 1e-9);
        // A block that is not a heap is refused with a hint.
        assertTrue(run("/autumn mist 0 63 0").contains("Aim at a Small, Medium or Large"));
    }

    @Test
    void breakingTheBottomLogFellsOnlyALeafyTree() {
        Host host = Host.fresh();
        run("/gamemode survival");
        run("/fill 4 64 0 4 68 0 oak_log");
        run("/setblock 3 68 0 oak_leaves");
        run("/setblock 5 66 0 driftingweather:small_oak_log[axis=x]");
        run("/fill 8 64 0 8 66 0 oak_log");
        run("/break 4 64 0");
        run("/break 8 64 0");
        run("/tick step 1");
        // The leafy trunk falls in one tick, including the small branch attached beside it at 5 66
        // 0.
        assertTrue(block(4, 65, 0).contains("air") && block(4, 68, 0).contains("air") && block(5, 66, 0).contains("air"));
        // The bare trunk loses only the broken log; its other logs stay.
        assertTrue(block(8, 65, 0).contains("oak_log"));
        assertEquals(7, host.level().getEntitiesOfClass(ItemEntity.class, new AABB(2, 60, -2, 10, 70, 2)).size());
    }
}
