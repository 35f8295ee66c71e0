/*
 * Grows a 3x3x3 multi-block pumpkin from a tracked plant and can turn it into a carved shelter.
 * Each block stores its slot as a PART index plus a FACING, so center() can recover the
 * base-centre position from any block, and world() maps model slots back out; build, carve and the
 * break hook all walk the same 27 slots through these two. Growth state lives in PumpkinData keyed
 * by the packed centre position, and tick() advances it in batches of eight per level. install()
 * hooks block breaking.
 */
package com.gallator.driftingweather;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class PumpkinGrowth {
    /**
     * Next crop index per level for the round-robin in tick(); weak keys let an unloaded level
     * drop out of the map.
     */
    private static final Map<ServerLevel, Integer> cursors = new WeakHashMap<>();

    // Packs a 3x3x3 model coordinate into a single part index.
    public static int part(int x, int modelY, int z) {
        // x varies fastest, then z, then layer, so indices run 0..26; e.g. part(1, 0, 1) = 4 is
        // the bottom-centre slot.
        return (modelY * 3 + z) * 3 + x;
    }

    // Maps a model coordinate (0..2 on x/z, centred on 1) to a world position rotated by facing.
    public static BlockPos world(BlockPos center, Direction facing, int modelX, int modelY, int modelZ) {
        int x = modelX - 1, z = modelZ - 1;
        // Only the horizontal offset is rotated and modelY is added unchanged, so layer 0 sits
        // level with center; e.g. model (0,0,0) gives center + (-1,0,-1) in the default branch and
        // center + (1,0,1) facing SOUTH.
        return switch (facing) {
            case SOUTH -> center.offset(-x, modelY, -z);
            case EAST -> center.offset(-z, modelY, x);
            case WEST -> center.offset(z, modelY, -x);
            default -> center.offset(x, modelY, z);
        };
    }

    /**
     * Inverts world(): decoding the stored part gives the block's slot, and passing 2 - x,
     * -modelY, 2 - z negates its offset. For part 22 (x 1, layer 2, z 1) this yields place moved
     * two blocks down, the bottom-layer centre.
     */
    public static BlockPos center(BlockPos place, BlockState state) {
        int part = state.getValue(HugePumpkinBlock.PART);
        int x = part % 3, modelY = part / 9, z = part / 3 % 3;
        return world(place, state.getValue(HugePumpkinBlock.FACING), 2 - x, -modelY, 2 - z);
    }

    /**
     * Checks all 27 slots first and returns false with nothing changed if any chunk is unloaded or
     * a slot holds something other than air, a replaceable block or the plant; only then places
     * every block, so a pumpkin is never left half-built.
     */
    public static boolean build(ServerLevel level, BlockPos center, Direction facing, boolean ripe) {
        for (int modelY = 0; modelY < 3; modelY++) for (int modelZ = 0; modelZ < 3; modelZ++) for (int x = 0; x < 3; x++) {
            BlockPos pos = world(center, facing, x, modelY, modelZ);
            if (!level.hasChunkAt(pos)) return false;
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && !state.canBeReplaced() && !state.is(AutumnContent.HUGE_PUMPKIN_PLANT.get())) return false;
        }
        for (int modelY = 0; modelY < 3; modelY++) for (int modelZ = 0; modelZ < 3; modelZ++) for (int x = 0; x < 3; x++)
            level.setBlock(world(center, facing, x, modelY, modelZ), AutumnContent.HUGE_PUMPKIN.get().defaultBlockState()
                    .setValue(HugePumpkinBlock.PART, part(x, modelY, modelZ)).setValue(HugePumpkinBlock.FACING, facing)
                    .setValue(HugePumpkinBlock.RIPE, ripe), Block.UPDATE_ALL);
        return true;
    }

    /**
     * Shorthand that also drops seeds.
     */
    public static boolean carve(ServerLevel level, BlockPos place, BlockState state) { return carve(level, place, state, true); }

    /**
     * Returns false before touching anything unless every slot is loaded and still a huge pumpkin
     * block, so a pumpkin with a missing or foreign block is not carved.
     */
    public static boolean carve(ServerLevel level, BlockPos place, BlockState state, boolean drop) {
        BlockPos center = center(place, state);
        Direction facing = state.getValue(HugePumpkinBlock.FACING);
        for (int modelY = 0; modelY < 3; modelY++) for (int modelZ = 0; modelZ < 3; modelZ++) for (int x = 0; x < 3; x++) {
            BlockPos pos = world(center, facing, x, modelY, modelZ);
            if (!level.hasChunkAt(pos) || !level.getBlockState(pos).is(AutumnContent.HUGE_PUMPKIN.get())) return false;
        }
        for (int modelY = 0; modelY < 3; modelY++) for (int modelZ = 0; modelZ < 3; modelZ++) for (int x = 0; x < 3; x++) {
            BlockPos pos = world(center, facing, x, modelY, modelZ); BlockState old = level.getBlockState(pos);
            // The hollow centre becomes air, and the middle of the z = 2 face becomes a two-high
            // door (lower at modelY 0, upper at 1); the door uses UPDATE_CLIENTS, so it sends no
            // neighbour updates.
            if (x == 1 && modelZ == 1 && modelY == 1) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            else if (x == 1 && modelZ == 2 && modelY < 2)
                level.setBlock(pos, AutumnContent.PUMPKIN_DOOR.get().defaultBlockState().setValue(DoorBlock.FACING, facing)
                        .setValue(DoorBlock.HALF, modelY == 0 ? DoubleBlockHalf.LOWER : DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
            else level.setBlock(pos, old.setValue(HugePumpkinBlock.CARVED, true), Block.UPDATE_ALL);
        }
        // Stage 6 marks a carved pumpkin, which tick() leaves alone.
        PumpkinData.get(level).add(center, facing, 6);
        // Four seeds pop at the block that was used, not at the centre.
        if (drop) Block.popResource(level, place, new ItemStack(AutumnContent.HUGE_PUMPKIN_SEEDS.get(), 4));
        return true;
    }

    /**
     * Returning true cancels the break, since install negates the result. A carved pumpkin is
     * handed to PumpkinHomes.pack instead of being broken. An uncarved one loses its crop record
     * and the other 26 slots are cleared here, while the broken block itself is left to the normal
     * break.
     */
    public static boolean beforeBreak(ServerLevel level, BlockPos place, BlockState state, Player player) {
        if (!state.is(AutumnContent.HUGE_PUMPKIN.get())) return false;
        BlockPos center = center(place, state);
        if (state.getValue(HugePumpkinBlock.CARVED)) {
            PumpkinHomes.pack(level, center, state.getValue(HugePumpkinBlock.FACING), player);
            return true;
        }
        PumpkinData data = PumpkinData.get(level);
        data.crops.remove(center.asLong());
        data.setDirty();
        // Only a ripe pumpkin broken outside creative drops an item, once for the whole structure,
        // at the centre.
        if (!player.isCreative() && state.getValue(HugePumpkinBlock.RIPE)) Block.popResource(level, center, new ItemStack(AutumnContent.HUGE_PUMPKIN_ITEM.get()));
        for (int modelY = 0; modelY < 3; modelY++) for (int modelZ = 0; modelZ < 3; modelZ++) for (int x = 0; x < 3; x++) {
            BlockPos pos = world(center, state.getValue(HugePumpkinBlock.FACING), x, modelY, modelZ);
            // Skips place so the ongoing break removes it, and leaves unloaded or already changed
            // slots alone.
            if (!pos.equals(place) && level.hasChunkAt(pos) && level.getBlockState(pos).is(AutumnContent.HUGE_PUMPKIN.get()))
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        return false;
    }

    public static void install() {
        PumpkinHomes.install();
        // The break goes ahead on a non-server level and whenever beforeBreak does not claim it.
        PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, entity) ->
                !(level instanceof ServerLevel server) || !beforeBreak(server, pos, state, player));
    }

    /**
     * PumpkinHomes runs every tick; crop growth only every 10 game ticks.
     */
    public static void tick(ServerLevel level) {
        PumpkinHomes.tick(level);
        if (level.getGameTime() % 10 != 0) return;
        // Works on a snapshot of the crops because records are added and removed inside the loop.
        PumpkinData data = PumpkinData.get(level); List<PumpkinData.Crop> list = new ArrayList<>(data.crops.values()); if (list.isEmpty()) return;
        int cursor = cursors.getOrDefault(level, 0);
        // Visits at most eight crops, wrapping around; with five crops and cursor 8 it visits
        // indices 3, 4, 0, 1, 2 once each.
        for (int i = 0; i < Math.min(8, list.size()); i++) {
            PumpkinData.Crop crop = list.get(Math.floorMod(cursor + i, list.size()));
            if (!level.hasChunkAt(crop.center())) continue;
            if (crop.stage() >= 4) {
                // Stage 5 restores the carved bottom-centre block when that spot is air and the
                // top-centre slot still holds pumpkin, then records stage 6 whether or not it
                // placed the block; other stages of 4 or more are skipped.
                if (crop.stage() == 5) {
                    if (level.getBlockState(crop.center()).isAir()
                            && level.getBlockState(crop.center().above(2)).is(AutumnContent.HUGE_PUMPKIN.get()))
                        level.setBlock(crop.center(), AutumnContent.HUGE_PUMPKIN.get().defaultBlockState()
                                .setValue(HugePumpkinBlock.PART, part(1, 0, 1)).setValue(HugePumpkinBlock.FACING, crop.facing())
                                .setValue(HugePumpkinBlock.CARVED, true), Block.UPDATE_ALL);
                    data.add(crop.center(), crop.facing(), 6);
                }
                continue;
            }
            // Age since planting gives the target stage at 4000, 8000, 16000 and 24000 ticks; e.g.
            // age 10000 gives stage 2. A clock behind born counts as age 0.
            long age = Math.max(0, level.getGameTime() - crop.born()); int stage = age >= 24000 ? 4 : age >= 16000 ? 3 : age >= 8000 ? 2 : age >= 4000 ? 1 : 0;
            // Stages only move forward.
            if (stage <= crop.stage()) continue;
            // Stages 0 to 2 are plant ages, and a record whose plant is gone is dropped. From
            // stage 3 a plant still below 3 becomes the full pumpkin, ripe only if it reached 4,
            // and the new stage is recorded only when build succeeds, so a blocked spot retries on
            // a later pass.
            if (stage < 3) {
                if (level.getBlockState(crop.center()).is(AutumnContent.HUGE_PUMPKIN_PLANT.get())) {
                    level.setBlock(crop.center(), AutumnContent.HUGE_PUMPKIN_PLANT.get().defaultBlockState()
                            .setValue(HugePumpkinPlant.AGE, stage), Block.UPDATE_ALL);
                    data.add(crop.center(), crop.facing(), stage);
                } else {
                    data.crops.remove(crop.center().asLong());
                    data.setDirty();
                }
            }
            else if (crop.stage() < 3) { if (build(level, crop.center(), crop.facing(), stage == 4)) data.add(crop.center(), crop.facing(), stage); }
            else if (stage == 4) {
                // Going from 3 to 4 ripens the pumpkin in place, skipping slots that are unloaded
                // or no longer pumpkin.
                for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) for (int x = 0; x < 3; x++) {
                    BlockPos pos = world(crop.center(), crop.facing(), x, y, z);
                    if (level.hasChunkAt(pos) && level.getBlockState(pos).is(AutumnContent.HUGE_PUMPKIN.get()))
                        level.setBlock(pos, level.getBlockState(pos).setValue(HugePumpkinBlock.RIPE, true), Block.UPDATE_ALL);
                }
                data.add(crop.center(), crop.facing(), 4);
            }
        }
        // Advances by eight even when fewer crops exist; floorMod keeps later indices in range.
        cursors.put(level, cursor + 8);
    }

    private PumpkinGrowth() {}
}
