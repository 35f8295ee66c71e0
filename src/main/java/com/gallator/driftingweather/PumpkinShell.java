/*
 * Builds collision shapes for the huge pumpkin's blocks by treating the 3x3x3 block volume, 48
 * units per side, as one voxel grid shaped by skin. shape takes the 16x16x16 slice for a part,
 * merges its filled voxels into boxes, rotates the result to the facing and caches it per part,
 * hollow flag and facing.
 */
package com.gallator.driftingweather;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PumpkinShell {
    /**
     * Thread-safe cache; computeIfAbsent builds each part, flag and facing combination once.
     */
    private static final Map<String, VoxelShape> cache = new ConcurrentHashMap<>();

    /**
     * Rounded box centered at 24 with a flat half-extent of 20 and a corner radius of 4. When
     * hollow, only points more than 3 units from the flat core count. For example, the point (2,
     * 24, 24) has qx = 2 and distanceSquared = 4, so it lies in both the solid and the hollow shell.
     */
    public static boolean skin(double x, double y, double z, boolean hollow) {
        double qx = Math.max(0.0, Math.abs(x - 24.0) - 20.0);
        double qy = Math.max(0.0, Math.abs(y - 24.0) - 20.0);
        double qz = Math.max(0.0, Math.abs(z - 24.0) - 20.0);
        double distanceSquared = qx * qx + qy * qy + qz * qz;
        return distanceSquared <= 16.0 && (!hollow || distanceSquared > 9.0);
    }

    public static VoxelShape shape(int part, boolean skinned, Direction facing) {
        String key = part + ":" + skinned + ":" + facing;
        return cache.computeIfAbsent(key, ignored -> {
            int partX = part % 3;
            int partY = part / 9;
            int partZ = (part / 3) % 3;
            boolean[][][] sampled = new boolean[16][16][16];
            // Samples voxel centers, so the middle part 13 spans 16.5 to 31.5 on every axis, where
            // each q is 0: solid, it fills all 4096 voxels and merges into one full box; hollow,
            // it is empty, since 0 is not above 9.
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                sampled[x][y][z] = skin(
                        partX * 16 + x + 0.5,
                        partY * 16 + y + 0.5,
                        partZ * 16 + z + 0.5,
                        skinned
                );
            }
            // Greedily merge filled voxels into as few boxes as possible.
            ArrayList<VoxelShape> pieces = new ArrayList<>();
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
                // The loop variable z walks the array's first index, which was filled from world
                // x, and Block.box takes it as min X, so the axes stay consistent despite the
                // names.
                if (!sampled[z][y][x]) continue;
                // Each box grows along that first index, then by whole rows up the second, then by
                // whole rectangles along the third; its voxels are then cleared so later starts
                // never cover them again.
                int endZ = z + 1;
                while (endZ < 16 && sampled[endZ][y][x]) endZ++;
                int endY = y + 1;
                while (endY < 16) {
                    boolean full = true;
                    for (int current = z; current < endZ; current++) full &= sampled[current][endY][x];
                    if (!full) break;
                    endY++;
                }
                int endX = x + 1;
                while (endX < 16) {
                    boolean full = true;
                    for (int current = z; current < endZ; current++) {
                        for (int currentY = y; currentY < endY; currentY++) full &= sampled[current][currentY][endX];
                    }
                    if (!full) break;
                    endX++;
                }
                for (int current = z; current < endZ; current++) for (int currentY = y; currentY < endY; currentY++) {
                    for (int currentX = x; currentX < endX; currentX++) sampled[current][currentY][currentX] = false;
                }
                pieces.add(Block.box(z, y, x, endZ, endY, endX));
            }
            VoxelShape shape = Shapes.empty();
            for (VoxelShape piece : pieces) shape = Shapes.or(shape, piece);
            // rotateHorizontal gives the merged shape for each horizontal direction, and the one
            // for facing is what gets cached.
            return Shapes.rotateHorizontal(shape).get(facing);
        });
    }

    private PumpkinShell() {}
}
