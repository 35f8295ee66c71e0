/*
 * Defines a puddle block one pixel high that keeps a four-bit mask of which horizontal neighbours
 * are also puddles. The mask is worked out by connected, which runs when the block is placed,
 * again once the block is in a server world, and whenever a horizontal neighbour changes through
 * updateShape. Vertical updates leave the state alone. When the getter is a LevelReader,
 * neighbours in unloaded chunks count as not connected.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin puddle block whose CONNECTIONS bitmask records which horizontal
 * neighbours are puddles too (north 1, east 2, south 4, west 8).
 */
public final class PuddleBlock extends Block {
    /**
     * The range 0 to 15 covers every combination of the four direction bits.
     */
    public static final IntegerProperty CONNECTIONS = IntegerProperty.create("connections", 0, 15);

    public PuddleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CONNECTIONS, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CONNECTIONS);
    }

    public static BlockState connected(BlockState state, BlockGetter level, BlockPos pos) {
        int connections = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos neighbour = pos.relative(direction);
            // An unloaded neighbour is skipped and adds no bit. A plain BlockGetter that is not a
            // LevelReader gets no loaded check.
            if (level instanceof LevelReader reader && !reader.hasChunkAt(neighbour)) continue;
            if (level.getBlockState(neighbour).getBlock() instanceof PuddleBlock) {
                // Bits are OR-ed together, so puddles to the north and west give 1 | 8 = 9.
                connections |= switch (direction) {
                    case NORTH -> 1;
                    case EAST -> 2;
                    case SOUTH -> 4;
                    case WEST -> 8;
                    // Plane.HORIZONTAL yields only the four directions above, so this arm never
                    // adds a bit.
                    default -> 0;
                };
            }
        }
        return state.setValue(CONNECTIONS, connections);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return connected(defaultBlockState(), context.getLevel(), context.getClickedPos());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Recompute the connections once the block is in the world.
        if (level instanceof ServerLevel) {
            BlockState connected = connected(state, level, pos);
            // Block states are shared instances, so a different reference means the mask changed.
            // The block is only rewritten then, which avoids setting the same state again.
            if (connected != state) {
                level.setBlock(pos, connected, Block.UPDATE_ALL);
            }
        }
    }

    @Override
    protected BlockState updateShape(
            BlockState state,
            LevelReader level,
            ScheduledTickAccess scheduledTickAccess,
            BlockPos pos,
            Direction direction,
            BlockPos neighbourPos,
            BlockState neighbourState,
            RandomSource random
    ) {
        // Only a horizontal neighbour can change the mask, so updates from above or below return
        // the state as it was.
        return direction.getAxis().isHorizontal() ? connected(state, level, pos) : state;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every state has the same shape: a full square 1/16 of a block high, whatever the
        // connections.
        return Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);
    }
}
