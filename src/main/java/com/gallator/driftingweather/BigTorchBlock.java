/*
 * Defines a thin torch block that keeps a server-side record of where it stands. When the block is
 * placed on the server, its position is added to TorchData and BigTorches.halo lights the air
 * around it. The client draws the custom big flame every animation tick and sometimes adds smoke
 * above it.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BigTorchBlock extends TorchBlock {
    public BigTorchBlock(BlockBehaviour.Properties properties) {
        super(ParticleTypes.FLAME, properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Box coordinates are in sixteenths of a block, so this is a centered column 3/16 wide and
        // 15/16 tall.
        return Block.box(6.5, 0, 6.5, 9.5, 15, 9.5);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        // Only server levels record the torch, so a client-side placement changes no saved data.
        if (level instanceof ServerLevel server) {
            // The immutable form is stored so that a reused mutable position cannot later change
            // the saved entry.
            TorchData.get(server).positions.add(pos.immutable());
            TorchData.get(server).setDirty();
            BigTorches.halo(server, pos);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        level.addParticle(AutumnContent.BIG_FLAME.get(), pos.getX() + 0.5, pos.getY() + 0.95, pos.getZ() + 0.5, 0, 0, 0);
        // Smoke appears on about half of the frames, starting just above the flame (1.02 against
        // 0.95) and drifting upward at 0.01.
        if (random.nextBoolean())
            level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.02, pos.getZ() + 0.5, 0, 0.01, 0);
    }
}
