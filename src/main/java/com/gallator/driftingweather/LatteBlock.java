package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The pumpkin spice latte set down as a cup. */
public final class LatteBlock extends Block {
    /**
     * The cup has no block-state properties, so it has a single state, and getShape ignores state,
     * level and position alike.
     */
    public LatteBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A cup 6 pixels wide and 7 tall in the middle of the block.
        return Block.box(5.0, 0.0, 5.0, 11.0, 7.0, 11.0);
    }
}
