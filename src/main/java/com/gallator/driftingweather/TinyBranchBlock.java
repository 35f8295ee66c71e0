/*
 * A thin pillar block for twigs. It keeps the AXIS of a rotated pillar and adds two state
 * properties, a horizontal FACING and a four-way VARIANT. Its outline is a bar 4 pixels square,
 * centred in the block and running the full 16 pixels along that axis.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A 4-pixel twig along its axis. FACING is the horizontal side it grew toward (NORTH for an
 * upright twig on a trunk top) and VARIANT picks one of four looks.
 */
public final class TinyBranchBlock extends RotatedPillarBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final IntegerProperty VARIANT = IntegerProperty.create("variant", 0, 3);

    /**
     * Stored as given and never read inside this class; it names the log the twig came from, as
     * SmallBranchBlock's field of the same name does.
     */
    public final String sourceName;

    public TinyBranchBlock(String sourceName, BlockBehaviour.Properties properties) {
        super(properties);
        this.sourceName = sourceName;
        // The state definition is built during super(), so defaultBlockState() already holds AXIS,
        // FACING and VARIANT, and only the two added ones need values here.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(VARIANT, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent call adds AXIS, which getShape reads; leaving it out would make that lookup
        // fail.
        super.createBlockStateDefinition(builder);
        builder.add(FACING, VARIANT);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The bar spans pixels 6 to 10 on its two short sides, so an X twig is 16 long in x and 4
        // wide in y and z. Y, the one remaining axis, takes the default branch.
        return switch (state.getValue(AXIS)) {
            case X -> Block.box(0.0, 6.0, 6.0, 16.0, 10.0, 10.0);
            case Z -> Block.box(6.0, 6.0, 0.0, 10.0, 10.0, 16.0);
            default -> Block.box(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);
        };
    }
}
