/*
 * Checks HeapGeometry as pure functions without a world: the per-position vertical offset of a
 * heap and the test of whether a point lies inside a heap's footprint for a given connection mask.
 */
package com.gallator.driftingweather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class HeapGeometryTest {
    @Test
    void offsetIsStableDownwardAndGrowsWithTheCell() {
        BlockPos pos = new BlockPos(4, 64, -7);
        assertEquals(HeapGeometry.verticalOffset(pos), HeapGeometry.verticalOffset(new BlockPos(4, 64, -7)));
        for (int x = -3; x < 3; x++) {
            for (int z = -3; z < 3; z++) {
                double offset = HeapGeometry.verticalOffset(new BlockPos(x, 70, z));
                // Each position falls in one of nine cells of a repeating 3 by 3 grid, and its
                // offset lies between -(cell + 0.85) / 144 and -(cell + 0.15) / 144; e.g. x -1, z
                // 2 gives cell 2 + 3 * 2 = 8, an offset between -8.85/144 and -8.15/144.
                int cell = Math.floorMod(x, 3) + 3 * Math.floorMod(z, 3);
                assertTrue(offset <= -(cell + 0.15) / 144.0 && offset >= -(cell + 0.85) / 144.0, x + "," + z);
            }
        }
        assertEquals(HeapGeometry.verticalOffset(pos), HeapGeometry.offset(pos).y);
    }

    @Test
    void sidesReachTheEdgeOnlyWhenConnected() {
        // Each point lies 0.1 inside one edge of the -4 to 20 square, in the bit order north,
        // east, south, west: z -3.9, x 19.9, z 19.9, x -3.9.
        double[][] edges = {{12, -3.9}, {19.9, 12}, {4, 19.9}, {-3.9, 4}};
        for (int side = 0; side < 4; side++) {
            double x = edges[side][0], z = edges[side][1];
            assertFalse(HeapGeometry.contains(x, z, -4, 20, 0));
            assertTrue(HeapGeometry.contains(x, z, -4, 20, 1 << side));
            // Connecting the other three sides does not reach the edge being tested.
            assertFalse(HeapGeometry.contains(x, z, -4, 20, 15 & ~(1 << side)));
        }
        assertTrue(HeapGeometry.contains(8, 8, -4, 20, 0));
        // Even with all four sides connected, a point past the square stays outside.
        assertFalse(HeapGeometry.contains(20.5, 8, -4, 20, 15));
    }
}
