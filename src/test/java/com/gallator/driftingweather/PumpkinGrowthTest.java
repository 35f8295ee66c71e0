/*
 * Checks the PumpkinGrowth helpers that move between a part index, a local x/y/z cell of the 3x3x3
 * pumpkin and a world position turned by the facing. The first test sends every cell, for each
 * horizontal facing, out through world and back through center. The second pins the numbering and
 * the turning with fixed numbers.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.junit.jupiter.api.Test;

class PumpkinGrowthTest {
    @Test
    void everyShellPartWalksBackToItsCentre() {
        BlockPos center = new BlockPos(10, 64, -5);
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // Visits all 27 cells for each of the four horizontal facings, 108 round trips in all.
            for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
                var state = AutumnContent.HUGE_PUMPKIN.get().defaultBlockState()
                        .setValue(HugePumpkinBlock.PART, PumpkinGrowth.part(x, y, z))
                        .setValue(HugePumpkinBlock.FACING, facing);
                assertEquals(center, PumpkinGrowth.center(PumpkinGrowth.world(center, facing, x, y, z), state));
            }
        }
    }

    @Test
    void partsCountXThenZThenUpAndWorldTurnsWithFacing() {
        // The index is x + 3z + 9y: 2 + 0 + 9 = 11 here, and 2 + 6 + 18 = 26 for the far top
        // corner.
        assertEquals(11, PumpkinGrowth.part(2, 1, 0));
        assertEquals(26, PumpkinGrowth.part(2, 2, 2));
        BlockPos center = BlockPos.ZERO;
        // Local x 2 and z 0 are one step either side of the middle column, an offset of (+1, -1).
        // North keeps that offset as world x and z, and south negates both.
        assertEquals(new BlockPos(1, 0, -1), PumpkinGrowth.world(center, Direction.NORTH, 2, 0, 0));
        assertEquals(new BlockPos(-1, 0, 1), PumpkinGrowth.world(center, Direction.SOUTH, 2, 0, 0));
        // y is added unchanged, so the centre is in the bottom layer. East turns the offset (+1,
        // -1) into (+1, +1), and west turns it into (-1, -1).
        assertEquals(new BlockPos(1, 2, 1), PumpkinGrowth.world(center, Direction.EAST, 2, 2, 0));
        assertEquals(new BlockPos(-1, 1, -1), PumpkinGrowth.world(center, Direction.WEST, 2, 1, 0));
    }
}
