package com.gallator.driftingweather.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Client-side map from every block of a 3x3x3 pumpkin interior to its center, plus the projection
 * that pulls block geometry inside the interior onto a rounded room shape.
 */
public final class PumpkinInterior {
    /**
     * Replaced whole with an immutable map, so readers on other threads never see it half built.
     */
    private static volatile Map<Long, BlockPos> cells = Map.of();
    /**
     * The level the current cells were received for; lookups from any other level get nothing
     * back.
     */
    private static volatile ClientLevel owner;

    /** Replaces the known interior centers and re-renders the affected blocks when the set changed. */
    public static void receive(List<BlockPos> centers) {
        owner = Minecraft.getInstance().level;
        Map<Long, BlockPos> next = new HashMap<>();
        for (BlockPos center : centers) {
            // Each interior is 3 wide, 3 deep and 3 tall, starting at the center's Y and going up.
            // A block shared by two interiors maps to whichever center came last.
            for (int y = 0; y < 3; y++) {
                for (int z = -1; z <= 1; z++) {
                    for (int x = -1; x <= 1; x++) {
                        next.put(center.offset(x, y, z).asLong(), center);
                    }
                }
            }
        }
        Map<Long, BlockPos> previous = cells;
        cells = Map.copyOf(next);
        // An unchanged set returns early, with no re-render.
        if (previous.equals(cells)) {
            return;
        }
        // Re-render every block around both the old and the new centers.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.levelRenderer == null) {
            return;
        }
        // Old centers are included too, so blocks that have just left an interior get redrawn.
        Set<BlockPos> centersTouched = new HashSet<>(previous.values());
        centersTouched.addAll(centers);
        for (BlockPos center : centersTouched) {
            for (int y = 0; y < 3; y++) {
                for (int z = -1; z <= 1; z++) {
                    for (int x = -1; x <= 1; x++) {
                        BlockPos pos = center.offset(x, y, z);
                        if (minecraft.level != null) {
                            BlockState state = minecraft.level.getBlockState(pos);
                            // The same state is passed as both old and new, which asks only for a
                            // redraw of the block.
                            minecraft.level.sendBlockUpdated(pos, state, state, 8);
                        }
                    }
                }
            }
        }
    }

    /** The center of the interior this position belongs to — null in another level or outside any interior. */
    public static BlockPos center(BlockPos cell) {
        return Minecraft.getInstance().level == owner ? cells.get(cell.asLong()) : null;
    }

    /** Clamps a point that lies more than 2.8 units beyond the 20-unit room box back onto that rounded shell. */
    public static Vector3f project(Vector3fc source, BlockPos cell, BlockPos center) {
        // Coordinates in 1/16 units from the interior's lower corner. The room is 48 wide, so its
        // center sits at 24 on every axis.
        double px = (cell.getX() - center.getX() + 1 + source.x()) * 16.0F;
        double py = (cell.getY() - center.getY() + source.y()) * 16.0F;
        double pz = (cell.getZ() - center.getZ() + 1 + source.z()) * 16.0F;

        double cx = px - 24.0;
        double cy = py - 24.0;
        double cz = pz - 24.0;
        // Distance past the 20-unit inner box on each axis, 0 when inside it.
        double ex = Math.max(0.0, Math.abs(cx) - 20.0);
        double ey = Math.max(0.0, Math.abs(cy) - 20.0);
        double ez = Math.max(0.0, Math.abs(cz) - 20.0);
        double length = Math.sqrt(ex * ex + ey * ey + ez * ez);
        // A point 5 units past the box on one axis is pulled back to 2.8 past it; inside that
        // margin nothing moves.
        if (length > 2.8) {
            double scale = 2.8 / length;
            px = 24.0 + Math.copySign(Math.min(Math.abs(cx), 20.0) + ex * scale, cx);
            py = 24.0 + Math.copySign(Math.min(Math.abs(cy), 20.0) + ey * scale, cy);
            pz = 24.0 + Math.copySign(Math.min(Math.abs(cz), 20.0) + ez * scale, cz);
        }

        return new Vector3f(
            (float) (px / 16.0 - (cell.getX() - center.getX() + 1)),
            (float) (py / 16.0 - (cell.getY() - center.getY())),
            (float) (pz / 16.0 - (cell.getZ() - center.getZ() + 1))
        );
    }

    /**
     * Only the four positions are projected; UVs, direction and material are kept as they are.
     */
    public static BakedQuad project(BakedQuad quad, BlockPos cell, BlockPos center) {
        return new BakedQuad(
            project(quad.position0(), cell, center),
            project(quad.position1(), cell, center),
            project(quad.position2(), cell, center),
            project(quad.position3(), cell, center),
            quad.packedUV0(),
            quad.packedUV1(),
            quad.packedUV2(),
            quad.packedUV3(),
            quad.direction(),
            quad.materialInfo()
        );
    }

    private PumpkinInterior() {
    }
}
