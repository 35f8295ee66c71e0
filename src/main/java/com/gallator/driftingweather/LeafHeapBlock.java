package com.gallator.driftingweather;

import com.gallator.driftingweather.mixin.HeapOffsetAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A heap of fallen leaves, height sixteenths tall, that grows to 4 LEAVES before AutumnLeaves steps
 * it up a size. It rests on a sturdy top and spreads into its neighbours on random ticks.
 */
public final class LeafHeapBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * LEAVES starts at 1, so the constructor's default is a heap of one.
     */
    public static final IntegerProperty LEAVES = IntegerProperty.create("leaves", 1, 4);

    /**
     * Heap height in sixteenths of a block. The cached outlines depend on it, so the cache belongs
     * to each block instance.
     */
    public final int height;
    // One outline per connection mask, built on first use.
    private final VoxelShape[] outlines = new VoxelShape[16];

    public LeafHeapBlock(int height, BlockBehaviour.Properties properties) {
        // The offset is set inside the super() argument, the only place code can run before the
        // parent constructor.
        super(withHeapOffset(properties));
        this.height = height;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LEAVES, 1));
    }

    // The offset has to be in the properties before the block is built from them.
    private static BlockBehaviour.Properties withHeapOffset(BlockBehaviour.Properties properties) {
        ((HeapOffsetAccessor) properties).driftingweather$setHeapOffset((state, pos) -> HeapGeometry.offset(pos));
        // Returns the same Properties object it changed, not a copy.
        return properties;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LEAVES);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Expected to be a 4-bit mask, 0 to 15, one slot per cached outline.
        int connections = HeapGeometry.connections(level, pos);
        VoxelShape outline = outlines[connections];
        // Built on the first query with a given mask and reused for every position that shares it.
        if (outline == null) {
            outline = HeapGeometry.outline(height, connections);
            outlines[connections] = outline;
        }
        // Follows the model down by the same stable offset.
        return outline.move(state.getOffset(pos));
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ticks in every state, whatever its LEAVES count.
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        LeafSpread.tickHeap(level, pos, random);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        // Needs a sturdy upward face on the block beneath.
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP);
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
        // Only the block below can take the heap's support away.
        return direction == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : state;
    }
}
