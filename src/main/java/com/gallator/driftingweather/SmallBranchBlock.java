package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A log cut down to an 8-pixel-thick branch along its axis, remembering the log it came from. */
public final class SmallBranchBlock extends RotatedPillarBlock {
    /**
     * The vanilla log's path, e.g. "oak_log"; AutumnContent.TWIGS is keyed by the same name.
     */
    public final String sourceName;

    public SmallBranchBlock(String sourceName, BlockBehaviour.Properties properties) {
        super(properties);
        this.sourceName = sourceName;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every case is an 8 by 8 pixel bar that runs the full block along the axis. Y is the
        // default, an upright post from 4 to 12 on X and Z.
        return switch (state.getValue(AXIS)) {
            case X -> Block.box(0.0, 4.0, 4.0, 16.0, 12.0, 12.0);
            case Z -> Block.box(4.0, 4.0, 0.0, 12.0, 12.0, 16.0);
            default -> Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);
        };
    }
}
