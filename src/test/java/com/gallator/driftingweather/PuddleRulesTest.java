/*
 * Calls PuddleSystem, PuddleData and PuddleBlock directly to pin down the rules for finding
 * ground, creating and capping puddles, connection masks, rain sampling, expiry and which displays
 * may load. Records in PuddleData map each cell to its expiry and display entity id, and the tests
 * compare those records with what is loaded in the world.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.client.main.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PuddleRulesTest {
    /**
     * Central cell used by the creation and loading tests.
     */
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    @Test
    void groundLooksThroughLeavesAndHeapsDownToDirt() {
        var level = Host.fresh().level();
        Host.run("/setblock 1 63 0 podzol");
        Host.run("/setblock 1 64 0 driftingweather:small_leaf_litter_heap");
        Host.run("/setblock 2 64 0 oak_leaves");
        Host.run("/setblock 3 64 0 water");
        Host.run("/setblock 4 65 0 stone");
        // The search passes through a small heap over podzol and stops at the heap's cell, and a
        // leaf block over grass gives the leaf's cell.
        assertEquals(new BlockPos(1, 64, 0), PuddleSystem.ground(level, 1, 0));
        assertEquals(new BlockPos(2, 64, 0), PuddleSystem.ground(level, 2, 0));
        assertNull(PuddleSystem.ground(level, 3, 0));
        // Water, a block overhead and an unloaded column all give null.
        assertNull(PuddleSystem.ground(level, 4, 0));
        assertNull(PuddleSystem.ground(level, 5000, 0));
    }

    @Test
    void createExtendsLivePuddlesAndCapsOnlyNewCells() {
        var level = Host.fresh().level();
        var puddles = PuddleData.get(level).puddles;
        assertTrue(PuddleSystem.create(level, AT));
        var id = puddles.get(AT.asLong()).entity();
        Host.run("/tick step 20");
        assertTrue(PuddleSystem.create(level, AT));
        // Creating again on a live puddle keeps its display id and moves its expiry on to 12020.
        assertEquals(new PuddleData.Puddle(AT, 12020, id), puddles.get(AT.asLong()));
        for (int x = 1000; puddles.size() < AutumnRules.MAX_PUDDLES; x++) {
            puddles.put(new BlockPos(x, 64, 0).asLong(), new PuddleData.Puddle(new BlockPos(x, 64, 0), 99999, UUID.randomUUID()));
        }
        // At MAX_PUDDLES records a new cell is refused.
        assertFalse(PuddleSystem.create(level, AT.east()));
        level.getEntity(id).discard();
        assertTrue(PuddleSystem.create(level, AT));
        assertNotEquals(id, puddles.get(AT.asLong()).entity());
        // With its display discarded, the old cell gets a new display yet the count stays at the
        // cap, so the cap applies only to new cells.
        assertEquals(AutumnRules.MAX_PUDDLES, puddles.size());
    }

    @Test
    void maskBitsAgreeWithPuddleBlockConnections() {
        var level = Host.fresh().level();
        var centre = new BlockPos(0, 70, 0);
        var puddle = AutumnContent.PUDDLE.get().defaultBlockState();
        Direction[] sides = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        for (int m = 0; m < 16; m++) {
            boolean[] on = new boolean[4];
            for (int i = 0; i < 4; i++) {
                // Bit i stands for side i in the order north, east, south, west; e.g. m = 5 puts
                // puddles north and south.
                on[i] = (m >> i & 1) == 1;
                level.setBlock(centre.relative(sides[i]), on[i] ? puddle : Blocks.AIR.defaultBlockState(), 3);
            }
            assertEquals(m, AutumnRules.puddleMask(on[0], on[1], on[2], on[3]));
            assertEquals(m, PuddleBlock.connected(puddle, level, centre).getValue(PuddleBlock.CONNECTIONS));
        }
    }

    @Test
    void rainSampleRefusesClearCellsTheCloudFloorAndDryBiomes() {
        var level = Host.fresh().level();
        // Grass one block below the rounded-up cloud base puts the column at 67 at the cloud
        // floor.
        int floor = (int) Math.ceil(WeatherRules.cloudBase(level, 67.5, 26.5));
        Host.run("/setblock 67 " + (floor - 1) + " 26 grass_block");
        Host.run("/fillbiome 68 0 26 68 100 26 desert");
        for (int i = 0; i < 40; i++) {
            assertFalse(PuddleSystem.rainSample(level, 0, 0));
            assertFalse(PuddleSystem.rainSample(level, 67, 26));
            assertFalse(PuddleSystem.rainSample(level, 68, 26));
            PuddleSystem.rainSample(level, 66, 26);
        }
        // Forty samples at column 66 leave exactly one record, while the clear cell, the floor
        // column and the desert column never add any.
        assertEquals(1, PuddleData.get(level).puddles.size());
    }

    @Test
    void tickExpiresRespawnsAndDropsPuddlesOffTheirGround() {
        var level = Host.fresh().level();
        var puddles = PuddleData.get(level).puddles;
        var centre = new BlockPos(60, 64, 0);
        // The cluster makes five cells: the centre and its four neighbours.
        assertEquals(5, PuddleSystem.cluster(level, centre));
        var old = puddles.get(centre.asLong());
        puddles.put(centre.asLong(), new PuddleData.Puddle(centre, 20, old.entity()));
        // The stone at 61 63 0 takes away the east cell's ground.
        Host.run("/setblock 61 63 0 stone");
        var north = puddles.get(centre.north().asLong());
        Host.run("/kill " + level.getEntity(north.entity()).getId());
        Host.run("/tick step 20");
        // After 20 ticks the centre has expired and the east cell has been dropped, leaving three
        // records.
        assertEquals(3, puddles.size());
        assertNull(level.getEntity(old.entity()));
        for (var side : new BlockPos[] {centre.north(), centre.west()}) {
            var shown = (Display.BlockDisplay) level.getEntity(puddles.get(side.asLong()).entity());
            // The killed north display was respawned; it and the west one show mask 0 now that the
            // centre is gone.
            assertEquals("driftingweather:rain_puddle[connections=0]", shown.getBlockState().toString());
        }
    }

    @Test
    void loadingKeepsOnlyTheDisplayOfItsRecord() {
        var level = Host.fresh().level();
        var id = UUID.randomUUID();
        PuddleData.get(level).puddles.put(AT.asLong(), new PuddleData.Puddle(AT, 99, id));
        assertTrue(load(level, AT, id, true));
        assertFalse(load(level, AT, UUID.randomUUID(), true));
        assertFalse(load(level, AT.east(), UUID.randomUUID(), true));
        // A display at a recorded cell loads only with that record's id; a tagged one at an
        // unrecorded cell is refused, an untagged one is kept.
        assertTrue(load(level, AT.east(), UUID.randomUUID(), false));
    }

    private static boolean load(ServerLevel level, BlockPos pos, UUID id, boolean tagged) {
        var display = new Display.BlockDisplay(EntityTypes.BLOCK_DISPLAY, level);
        // Placed 0.012 above the cell, the height of a puddle display.
        display.setPos(pos.getX(), pos.getY() + 0.012, pos.getZ());
        display.setUUID(id);
        if (tagged) display.addTag("driftingweather_puddle");
        boolean kept = level.loadEntity(display);
        // A refused display ends up removed, so the return value and removal must agree.
        assertEquals(kept, !display.isRemoved());
        return kept;
    }
}
