/*
 * Oak-type door whose block states also carry the huge pumpkin skin property, default 0, and whose
 * outline is rebuilt from the vanilla door's bounds.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Oak-type door carrying the huge pumpkin skin property. */
public final class PumpkinDoorBlock extends DoorBlock {
    public PumpkinDoorBlock(BlockBehaviour.Properties properties) {
        super(BlockSetType.OAK, properties);
        registerDefaultState(defaultBlockState().setValue(HugePumpkinBlock.SKIN, 0));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without adding SKIN here, the setValue calls on it would fail.
        super.createBlockStateDefinition(builder); builder.add(HugePumpkinBlock.SKIN);
    }

    /** Thins the door panel to one pixel and adds a one-pixel floor plate under the lower half. */
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        var box = super.getShape(state, level, pos, context).bounds();
        double minX = box.minX, minZ = box.minZ, maxX = box.maxX, maxZ = box.maxZ;
        // A box under half a block wide in X is a panel against the west or east face; it is cut
        // to 2/32 against whichever face it touches, otherwise the same is done in Z. Example:
        // minX 0 and maxX 3/16 become maxX 1/16.
        if (maxX - minX < 0.5) {
            if (minX < 0.5) maxX = minX + 2 / 32.0; else minX = maxX - 2 / 32.0;
        } else {
            if (minZ < 0.5) maxZ = minZ + 2 / 32.0; else minZ = maxZ - 2 / 32.0;
        }
        // The panel spans the whole cell height, whatever the source box's Y range.
        VoxelShape shape = Shapes.box(minX, 0, minZ, maxX, 1, maxZ);
        if (state.getValue(HALF) == DoubleBlockHalf.LOWER) {
            // Only the lower half gets a floor plate covering the whole cell, one pixel high.
            shape = Shapes.or(shape, Shapes.box(0, 0, 0, 1, 2 / 32.0, 1));
        }
        return shape;
    }
}
