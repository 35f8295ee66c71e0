package com.gallator.driftingweather;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Every other tick, each player holding a big torch gets a light block at head height and melts
 * snow within radius 2 around them. Placed torches are visited at most 32 per pass, and the cursor
 * for each level keeps rotating through the list. Torch positions whose block is gone are pruned
 * when they are visited. Every 200 ticks each halo is refreshed, over as many passes as it takes
 * to visit the whole list. A torch standing on snow melts it,
 * drops up to three blocks into air, and is put back there if it can survive. If not, it pops as
 * an item. The cursor keeps counting past the list size and is wrapped with floorMod, so a
 * shrinking list still indexes safely.
 */
public final class BigTorches {
    private static final Map<ServerLevel, Integer> cursor = new WeakHashMap<>();

    public static boolean holding(Player player) {
        return player.getMainHandItem().is(AutumnContent.BIG_TORCH_ITEM.get())
                || player.getOffhandItem().is(AutumnContent.BIG_TORCH_ITEM.get());
    }

    public static boolean heldSource(ServerLevel level, BlockPos pos) {
        for (ServerPlayer player : level.players())
            if (holding(player) && player.blockPosition().above().distSqr(pos) <= 4) return true;
        return false;
    }

    public static boolean fixedSource(ServerLevel level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos source = pos.below().relative(d, 6);
            if (level.hasChunkAt(source) && level.getBlockState(source).is(AutumnContent.BIG_TORCH.get())) return true;
        }
        return false;
    }

    public static void halo(ServerLevel level, BlockPos pos) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos target = pos.relative(d, 6).above();
            if (!level.hasChunkAt(target) || !level.getBlockState(target).isAir()) continue;
            if (level.clip(new ClipContext(Vec3.atCenterOf(pos).add(0, 0.5, 0), Vec3.atCenterOf(target),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())).getType()
                    == HitResult.Type.MISS)
                level.setBlock(target, AutumnContent.TORCH_LIGHT.get().defaultBlockState()
                        .setValue(TorchLightBlock.FIXED, true), Block.UPDATE_ALL);
        }
    }

    public static int heat(ServerLevel level, BlockPos center) {
        int melted = 0;
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) if (x * x + z * z <= 4) for (int y = -3; y <= 3; y++) {
            BlockPos pos = center.offset(x, y, z);
            if (!level.hasChunkAt(pos)) continue;
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                melted++;
            }
        }
        return melted;
    }

    public static void install() {
        ServerTickEvents.END_LEVEL_TICK.register(BigTorches::tick);
    }

    public static void tick(ServerLevel level) {
        if (level.getGameTime() % 2 == 0) for (ServerPlayer player : level.players()) if (holding(player)) {
            BlockPos head = player.blockPosition().above();
            if (level.getBlockState(head).isAir())
                level.setBlock(head, AutumnContent.TORCH_LIGHT.get().defaultBlockState(), Block.UPDATE_ALL);
            heat(level, player.blockPosition());
            if (level.getGameTime() % 4 == 0) {
                Vec3 look = player.getLookAngle();
                Vec3 torch = player.getEyePosition().add(look.scale(0.45)).add(-look.z * 0.24, -0.35, look.x * 0.24);
                level.sendParticles(AutumnContent.BIG_FLAME.get(), torch.x, torch.y, torch.z, 2, 0.025, 0.035, 0.025, 0);
                level.sendParticles(ParticleTypes.SMOKE, torch.x, torch.y + 0.08, torch.z, 1, 0.02, 0.02, 0.02, 0.005);
            }
        }
        if (level.getGameTime() % 2 != 0) return;
        TorchData data = TorchData.get(level);
        var positions = new ArrayList<>(data.positions);
        if (positions.isEmpty()) return;
        // visit at most 32 placed torches per pass, rotating through the list
        int start = cursor.getOrDefault(level, 0);
        for (int i = 0; i < Math.min(32, positions.size()); i++) {
            BlockPos pos = positions.get(Math.floorMod(start + i, positions.size()));
            if (!level.hasChunkAt(pos)) continue;
            if (!level.getBlockState(pos).is(AutumnContent.BIG_TORCH.get())) {
                data.positions.remove(pos);
                data.setDirty();
                continue;
            }
            if (level.getGameTime() % 200 < (positions.size() + 31) / 32 * 2) halo(level, pos);
            heatPlaced(level, pos);
        }
        cursor.put(level, start + 32);
    }

    public static int heatPlaced(ServerLevel level, BlockPos pos) {
        BlockState torch = level.getBlockState(pos);
        if (!torch.is(AutumnContent.BIG_TORCH.get())) return 0;
        if (level.getBlockState(pos.below()).is(Blocks.SNOW) || level.getBlockState(pos.below()).is(Blocks.SNOW_BLOCK)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            TorchData data = TorchData.get(level);
            data.positions.remove(pos);
            int melted = heat(level, pos);
            BlockPos place = pos;
            for (int i = 0; i < 3 && level.getBlockState(place.below()).isAir(); i++) place = place.below();
            if (level.getBlockState(place).isAir() && torch.canSurvive(level, place)) level.setBlock(place, torch, Block.UPDATE_ALL);
            else Block.popResource(level, pos, new ItemStack(AutumnContent.BIG_TORCH_ITEM.get()));
            data.setDirty();
            return melted;
        }
        return heat(level, pos);
    }

    private BigTorches() {
    }
}
