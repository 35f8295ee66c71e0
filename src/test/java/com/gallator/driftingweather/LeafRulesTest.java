/*
 * Calls AutumnLeaves, LeafSpread and TreeFelling directly to pin down the rules behind shedding,
 * landing, deposits, heap spread, litter sliding and felling. The small helpers build positions,
 * fetch vanilla block states by name and wrap the static calls at fixed columns, so each case
 * names only the coordinate being changed.
 */
package com.gallator.driftingweather;

import static com.gallator.driftingweather.LeafJobsTest.block;
import static com.gallator.driftingweather.LeafJobsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SegmentableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Rules behind jobs 6, 7, 8 and 20. */
class LeafRulesTest {
    /**
     * Joined to small, medium or large to form the id of a heap block.
     */
    static final String HEAP = "_leaf_litter_heap";

    static BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    /**
     * Takes the default state of a vanilla block by name from the built-in block registry.
     */
    static BlockState vanilla(String name) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(name)).defaultBlockState();
    }

    /**
     * Counts in column 0, 0 starting from height y.
     */
    static int above(ServerLevel level, int y) {
        return AutumnLeaves.logsAbove(level, at(0, y, 0));
    }

    /**
     * Searches down from y 70 in column x, 0.
     */
    static BlockPos land(ServerLevel level, int x) {
        return AutumnLeaves.findLanding(level, at(x, 70, 0));
    }

    /**
     * Asks about the block state currently at the position.
     */
    static boolean root(ServerLevel level, int x, int y, int z) {
        return TreeFelling.isRoot(level, at(x, y, z), level.getBlockState(at(x, y, z)));
    }

    @Test
    void logsAboveCountsOnlyTheSameUprightWood() {
        ServerLevel level = Host.fresh().level();
        run("/fill 0 64 0 0 70 0 oak_log");
        run("/setblock 0 68 0 birch_log");
        // Counting from 64 stops at the birch log at 68, so only 65, 66 and 67 count.
        assertEquals(3, above(level, 64));
        assertEquals(0, above(level, 70));
        // -1 when the starting block is not an upright oak log; it is 0 for the top log at 70.
        assertEquals(-1, above(level, 63));
        run("/setblock 0 66 0 oak_log[axis=x]");
        assertEquals(1, above(level, 64));
        // The sideways log at 66 cuts the count from 64 down to one and cannot start a count
        // itself.
        assertEquals(-1, above(level, 66));
        AutumnData.get(level).branches.add(at(0, 65, 0).asLong());
        // A log recorded in AutumnData.branches counts as a break in the trunk.
        assertEquals(0, above(level, 64));
    }

    @Test
    void branchesAndTwigsFollowTheWoodName() {
        Host.fresh();
        BlockState branch = AutumnLeaves.branchFor(vanilla("oak_wood"), Direction.EAST);
        // Wood maps to the log name, so oak wood gives the oak log branch laid along the side's
        // axis.
        assertEquals(AutumnContent.BRANCHES.get("oak_log").get(), branch.getBlock());
        assertEquals(Direction.Axis.X, branch.getValue(RotatedPillarBlock.AXIS));
        BlockState twig = AutumnLeaves.branchFor(branch, Direction.SOUTH);
        assertEquals(AutumnContent.TWIGS.get("oak_log").get(), twig.getBlock());
        assertEquals(Direction.Axis.Z, twig.getValue(RotatedPillarBlock.AXIS));
        // A twig has no smaller step, and upward, non-wood and bare vertical requests return null.
        assertNull(AutumnLeaves.branchFor(twig, Direction.SOUTH));
        assertNull(AutumnLeaves.branchFor(vanilla("oak_log"), Direction.UP));
        assertNull(AutumnLeaves.branchFor(vanilla("stone"), Direction.EAST));
        BlockState tip = AutumnLeaves.tinyFor(vanilla("crimson_hyphae"), Direction.UP);
        // Hyphae map to the stem name, and an upward twig faces north.
        assertEquals(AutumnContent.TWIGS.get("crimson_stem").get(), tip.getBlock());
        assertEquals(Direction.NORTH, tip.getValue(TinyBranchBlock.FACING));
        assertNull(AutumnLeaves.tinyFor(branch, Direction.WEST));
    }

    @Test
    void leavesLandOnLitterOrASturdyTopOnly() {
        ServerLevel level = Host.fresh().level();
        run("/setblock 0 64 0 leaf_litter");
        run("/setblock 1 66 0 oak_leaves");
        run("/setblock 1 65 0 oak_log");
        run("/setblock 2 64 0 water");
        run("/setblock 3 64 0 driftingweather:small_oak_log");
        assertEquals(at(0, 64, 0), land(level, 0));
        // The leaf at 66 and the log at 65 do not catch a fall in column 1; it lands at y 64.
        assertEquals(at(1, 64, 0), land(level, 1));
        assertNull(land(level, 2));
        assertNull(land(level, 3));
        // Water, a small log and an unloaded column all give null.
        assertNull(land(level, 5000));
    }

    @Test
    void depositsGoToTheFullestPileButNotAFullLargeHeap() {
        ServerLevel level = Host.fresh().level();
        run("/setblock 2 64 0 leaf_litter[segment_amount=2]");
        run("/setblock -2 64 0 leaf_litter[segment_amount=3]");
        run("/setblock 0 64 2 driftingweather:large_leaf_litter_heap[leaves=4]");
        assertTrue(AutumnLeaves.deposit(level, at(0, 70, 0)));
        // Of the two-segment and three-segment piles in reach, the fuller one receives the leaves
        // and reaches four.
        assertTrue(block(-2, 64, 0).contains("segment_amount=4"));
        assertTrue(AutumnLeaves.deposit(level, at(0, 70, 2)));
        assertTrue(block(0, 64, 2).contains("large_leaf_litter_heap[facing=north,leaves=4]"));
        // The full large heap is left as it is, and a one-segment litter starts at -1 64 1
        // instead.
        assertTrue(block(-1, 64, 1).contains("segment_amount=1"));
    }

    @Test
    void addAtStepsThroughEveryPileSize() {
        ServerLevel level = Host.fresh().level();
        int steps = 0;
        while (AutumnLeaves.addAt(level, at(0, 64, 0))) {
            steps++;
        }
        // Sixteen adds take an empty cell to a full large heap, after which addAt returns false.
        assertEquals(16, steps);
        assertTrue(block(0, 64, 0).matches(".*large" + HEAP + ".*leaves=4.*"));
        run("/setblock 1 64 0 poppy");
        assertTrue(AutumnLeaves.addAt(level, at(1, 64, 0)));
        // Adding on a poppy succeeds and leaves a state LeafSpread.isSmall accepts.
        assertTrue(LeafSpread.isSmall(level.getBlockState(at(1, 64, 0))));
        // A floating cell at y 66 with nothing beneath takes no leaves.
        assertFalse(AutumnLeaves.addAt(level, at(1, 66, 0)));
    }

    @Test
    void shedsAreBudgetedPerTickAndCappedAtTheQueue() {
        ServerLevel level = Host.fresh().level();
        run("/fill 0 70 0 6 70 0 oak_leaves");
        for (int x = 0; x < 4; x++) {
            assertTrue(AutumnLeaves.shed(level, at(x, 70, 0)));
        }
        // Four sheds succeed in one tick; the fifth fails unless the extra true is passed.
        assertFalse(AutumnLeaves.shed(level, at(4, 70, 0)));
        assertTrue(AutumnLeaves.shed(level, at(4, 70, 0), true));
        var falling = AutumnData.get(level).falling;
        while (falling.size() < 1024) {
            falling.add(new AutumnData.Fall(at(0, 70, 0), 999));
        }
        // Once the falling queue holds 1024 entries, even a forced shed is refused.
        assertFalse(AutumnLeaves.shed(level, at(5, 70, 0), true));
    }

    @Test
    void arrivalsAreBudgetedAndRetriedOverUnloadedChunks() {
        ServerLevel level = Host.fresh().level();
        var falling = AutumnData.get(level).falling;
        for (int i = 0; i < 20; i++) {
            falling.add(new AutumnData.Fall(at(0, 70, 0), 0));
        }
        run("/tick step 1");
        // Twenty falls due at once leave four after a tick, so sixteen arrive per tick.
        assertEquals(4, falling.size());
        run("/tick step 1");
        falling.add(new AutumnData.Fall(at(5000, 70, 0), 0));
        run("/tick step 1");
        // A fall over an unloaded column is not landed; it stays at the head of the queue with a
        // later due of 203.
        assertEquals(203, falling.peek().due());
    }

    @Test
    void recordedFullLogsBecomeBranchesInBatches() {
        ServerLevel level = Host.fresh().level();
        run("/fill 0 70 0 9 70 9 oak_log[axis=z]");
        for (int i = 0; i < 100; i++) {
            AutumnData.get(level).branches.add(at(i % 10, 70, i / 10).asLong());
        }
        // A hundred recorded logs are converted 64 at a time: 64, then the remaining 36.
        assertEquals(64, AutumnLeaves.migrateBranches(level));
        assertEquals(36, AutumnLeaves.migrateBranches(level));
        // A converted log keeps its z axis.
        assertTrue(block(9, 70, 9).contains("small_oak_log[axis=z]"));
    }

    @Test
    void heapsSpreadByTheirRules() {
        // Each row gives the source heap size, what is placed east of it, and the expected source
        // and east blocks afterwards; e.g. a large heap next to a small heap leaves both medium.
        String[][] cases = {
            {"large", "air", "medium", "small"},
            {"medium", "air", "small", "small"},
            {"small", "air", "minecraft:leaf", "minecraft:leaf"},
            {"large", "driftingweather:small" + HEAP, "medium", "medium"},
            {"medium", "leaf_litter", "small", "small"},
            {"small", "leaf_litter", "small", "minecraft:leaf"},
            {"large", "stone", "large", "stone"},
        };
        ServerLevel level = Host.fresh().level();
        for (int z = 0; z < 7; z++) {
            String[] spread = cases[z];
            run("/setblock 0 64 " + 3 * z + " driftingweather:" + spread[0] + HEAP);
            run("/setblock 1 64 " + 3 * z + " " + spread[1]);
            // trySpread reports true only when the source changes size; the small heap next to
            // litter and the large heap next to stone report false.
            assertEquals(!spread[0].contains(spread[2]), LeafSpread.trySpread(level, at(0, 64, 3 * z), Direction.EAST));
            assertTrue(block(0, 64, 3 * z).contains(spread[2]) && block(1, 64, 3 * z).contains(spread[3]), spread[1]);
        }
        run("/setblock 10 64 0 stone");
        run("/setblock 10 65 0 driftingweather:large" + HEAP);
        assertFalse(LeafSpread.trySpread(level, at(10, 65, 0), Direction.UP));
        assertTrue(LeafSpread.trySpread(level, at(10, 65, 0), Direction.EAST));
        // Spreading east off the stone ledge leaves 11 65 0 empty and puts a small heap on the
        // ground at 11 64 0; spreading up is refused.
        assertTrue(block(11, 65, 0).contains("air") && block(11, 64, 0).contains("small"));
        run("/setblock 10 64 4 driftingweather:small" + HEAP);
        run("/setblock 9 64 4 leaf_litter");
        assertFalse(LeafSpread.trySpread(level, at(10, 64, 4), Direction.EAST));
        run("/dimension the_nether");
        run("/setblock 0 64 0 driftingweather:large" + HEAP);
        // Ticking the large heap in the nether level leaves it large.
        LeafSpread.tickHeap(Host.get().level(), at(0, 64, 0), level.getRandom());
        assertTrue(block(0, 64, 0).contains("large"));
    }

    @Test
    void litterSlidesWholeOrSplitsAFullBlock() {
        ServerLevel level = Host.fresh().level();
        run("/setblock 0 64 0 leaf_litter[segment_amount=4]");
        run("/setblock 2 64 0 leaf_litter[segment_amount=2]");
        assertTrue(LeafSpread.tryMoveLitter(level, at(0, 64, 0), Direction.EAST));
        int left = level.getBlockState(at(0, 64, 0)).getValue(SegmentableBlock.AMOUNT);
        // A full four-segment litter splits between the two cells, with the segment total still
        // four.
        assertEquals(4 - left, level.getBlockState(at(1, 64, 0)).getValue(SegmentableBlock.AMOUNT));
        // Sliding into the two-segment litter at 2 64 0 is refused.
        assertFalse(LeafSpread.tryMoveLitter(level, at(1, 64, 0), Direction.EAST));
        // A partial litter slides whole, keeping its two segments.
        assertTrue(LeafSpread.tryMoveLitter(level, at(2, 64, 0), Direction.SOUTH));
        assertTrue(block(2, 64, 0).contains("air") && block(2, 64, 1).contains("segment_amount=2"));
    }

    @Test
    void fellingStartsAtAGroundedTrunkSkipsChangedLogsAndStopsPast2048() {
        ServerLevel level = Host.fresh().level();
        run("/fill 0 64 6 0 133 6 oak_log");
        run("/setblock 0 134 6 oak_leaves");
        run("/setblock 2 64 0 oak_log[axis=x]");
        run("/setblock 4 64 0 leaf_litter");
        run("/setblock 4 65 0 oak_log");
        assertTrue(root(level, 0, 64, 6));
        // Only a log standing on the ground counts as a root: the one above it, a sideways log and
        // a log resting on litter do not.
        assertFalse(root(level, 0, 65, 6));
        assertFalse(root(level, 2, 64, 0));
        assertFalse(root(level, 4, 65, 0));
        run("/gamemode creative");
        run("/break 0 64 6");
        // The log at 130 is turned sideways after the fall starts, so it no longer matches the
        // felled trunk.
        run("/setblock 0 130 6 oak_log[axis=x]");
        run("/tick step 1");
        // The first tick clears y 64 through 127, 64 positions counting the broken root.
        assertTrue(block(0, 127, 6).contains("air") && block(0, 128, 6).contains("oak_log"));
        run("/tick step 1");
        // The second tick clears the rest up to 133 but skips the changed log at 130.
        assertTrue(block(0, 133, 6).contains("air") && block(0, 130, 6).contains("oak_log[axis=x]"));
        // In creative mode the felled logs leave no items.
        assertEquals(0, level.getEntitiesOfClass(ItemEntity.class, new AABB(-2, 60, 4, 2, 140, 8)).size());
        run("/fill 10 64 10 25 71 25 oak_log");
        // A 16 by 8 by 16 block of logs is exactly 2048.
        assertEquals(2048, TreeFelling.connectedLogs(level, at(10, 64, 10)).size());
        run("/setblock 10 72 10 oak_log");
        // One more log, 2049 in all, makes connectedLogs give an empty set.
        assertTrue(TreeFelling.connectedLogs(level, at(10, 64, 10)).isEmpty());
    }
}
