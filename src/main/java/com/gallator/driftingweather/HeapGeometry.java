/*
 * Computes the shape of leaf heaps. Each position gets a small stable downward offset. A bitmask
 * records which horizontal neighbors are also LeafHeapBlocks. A wobbly blob test extends arms
 * toward the connected sides. outline turns that test into a voxel shape by scanning it in
 * half-pixel strips, so the mask from connections decides which arms appear.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HeapGeometry {
    private HeapGeometry() {}

    public static double verticalOffset(BlockPos pos) {
        // floorMod keeps both values in 0..2 for negative coordinates too (x = -1 gives 2), so
        // cell runs 0..8 across a 3x3 tile.
        int x = Math.floorMod(pos.getX(), 3), z = Math.floorMod(pos.getZ(), 3);
        int cell = x + 3 * z;
        // hash the position into a stable per-block jitter
        long mixed = pos.getX() * 341873128712L + pos.getZ() * 132897987541L
                + pos.getY() * 42317861L;
        // Shift-xor and multiply rounds spread the position bits, so the same position always
        // gives the same jitter.
        mixed = (mixed ^ (mixed >>> 23)) * 2388976653695081527L;
        mixed ^= mixed >>> 47;
        double stablePhase = ((mixed & 1023L) / 1023.0);
        // Cell c yields a depth between (c+0.15)/144 and (c+0.85)/144, so the nine cells of a tile
        // never share a height. Cell 0 sinks about 0.001 and cell 8 up to about 0.061.
        return -(cell + 0.15 + stablePhase * 0.70) / 144.0;
    }

    public static Vec3 offset(BlockPos pos) {
        return new Vec3(0, verticalOffset(pos), 0);
    }

    public static int connections(BlockGetter level, BlockPos pos) {
        int mask = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbor = pos.relative(direction);
            // A getter that is not a LevelReader is read without a loaded-chunk check; otherwise a
            // neighbor in an unloaded chunk counts as unconnected.
            if ((!(level instanceof LevelReader reader)
                    || reader.hasChunkAt(neighbor))
                    && level.getBlockState(neighbor).getBlock() instanceof LeafHeapBlock)
                mask |= switch (direction) {
                    // Bits are north 1, east 2, south 4 and west 8, the layout that contains
                    // tests.
                    case NORTH -> 1;
                    case EAST -> 2;
                    case SOUTH -> 4;
                    case WEST -> 8;
                    default -> 0;
                };
        }
        return mask;
    }

    public static boolean contains(double x, double z, double min, double max, int connections) {
        // Points outside the bounding square are rejected before any arm is considered.
        if (x < min || x > max || z < min || z > max) return false;
        double radius = (max - min) / 2;
        double centerX = (min + max) / 2;
        double centerZ = (min + max) / 2;
        // Coordinates are scaled to about -1..1 and nudged slightly, so the blob sits a little
        // off-center.
        double centeredX = (x - centerX) / radius - 0.035;
        double centeredZ = (z - centerZ) / radius + 0.028;
        double angle = Math.atan2(centeredZ, centeredX);
        // The radius wobbles around 0.90 by at most 0.165 (the sum of the four amplitudes),
        // staying between 0.735 and 1.065.
        double organicRadius = 0.90 + 0.065 * Math.sin(angle * 3) + 0.040 * Math.cos(angle * 5)
                + 0.035 * Math.sin(angle) + 0.025 * Math.cos(angle * 2);
        if (centeredX * centeredX + centeredZ * centeredZ <= organicRadius * organicRadius)
            return true;
        // Each connected side adds a strip about 0.52 half-width running from the center to the
        // square's edge. Negative z is north.
        if ((connections & 1) != 0 && centeredZ < 0
                && Math.abs(centeredX) < 0.52 + 0.04 * Math.sin(centeredZ * 4 + 0.7)) return true;
        if ((connections & 2) != 0 && centeredX > 0
                && Math.abs(centeredZ) < 0.52 + 0.03 * Math.cos(centeredX * 4)) return true;
        if ((connections & 4) != 0 && centeredZ > 0
                && Math.abs(centeredX) < 0.52 + 0.035 * Math.sin(centeredZ * 4)) return true;
        return (connections & 8) != 0 && centeredX < 0
                && Math.abs(centeredZ) < 0.52 + 0.04 * Math.cos(centeredX * 4 + 0.4);
    }

    public static VoxelShape outline(int height, int connections) {
        VoxelShape result = Shapes.empty();
        double step = 0.5;
        // The grid spans -4..20 sixteenths, four past each block face, in 48 rows of half-pixel
        // cells.
        for (double z = -4; z < 20; z += step) {
            double start = Double.NaN;
            for (double x = -4; x <= 20; x += step) {
                // x = 20 is forced outside so a run still open at the right edge gets closed; each
                // cell is sampled at its center.
                boolean inside = x < 20 && contains(x + step / 2, z + step / 2, -4, 20, connections);
                if (inside && Double.isNaN(start)) start = x;
                else if (!inside && !Double.isNaN(start)) {
                    result = Shapes.or(result, Block.box(start, 0, z, x, height, z + step));
                    start = Double.NaN;
                }
            }
        }
        // optimize merges the many strip boxes into a simpler shape.
        return result.optimize();
    }
}
