// Stand-in for Minecraft's leaves: DISTANCE to the nearest log (7 = cut off), PERSISTENT, WATERLOGGED.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block {
	public static final IntegerProperty DISTANCE = BlockStateProperties.DISTANCE;
	public static final BooleanProperty PERSISTENT = BlockStateProperties.PERSISTENT;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	public LeavesBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(DISTANCE, 7));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(DISTANCE, PERSISTENT, WATERLOGGED);
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		return state.getValue(DISTANCE) == 7 && !state.getValue(PERSISTENT);
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		if (state.getValue(DISTANCE) == 7 && !state.getValue(PERSISTENT)) {
			dropResources(state, level, pos);
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
		}
	}

	@Override
	protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess,
			BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
		// DISTANCE is recomputed at once from the six neighbours, unlike Minecraft, which
		// schedules a one-tick delayed tick and updates DISTANCE there, so chains of leaves settle
		// over several ticks.
		return state.setValue(DISTANCE, distanceAt(level, pos));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockPos pos = context.getClickedPos();
		return defaultBlockState().setValue(PERSISTENT, true)
				.setValue(DISTANCE, distanceAt(context.getLevel(), pos))
				.setValue(WATERLOGGED, !context.getLevel().getBlockState(pos).getFluidState().isEmpty());
	}

	private static int distanceAt(BlockGetter level, BlockPos pos) {
		int distance = 7;
		for (Direction direction : Direction.values()) {
			BlockState neighbor = level.getBlockState(pos.relative(direction));
			if (neighbor.is(BlockTags.LOGS))
				return 1;
			if (neighbor.getBlock() instanceof LeavesBlock)
				distance = Math.min(distance, neighbor.getValue(DISTANCE) + 1);
		}
		return distance;
	}
}
