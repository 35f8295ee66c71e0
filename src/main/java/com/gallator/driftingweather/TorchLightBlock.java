/*
 * An invisible block with no shape that keeps itself only while a light source exists. Placement
 * schedules a check after 5 ticks. Each check asks BigTorches whether the source is still there,
 * using fixedSource for FIXED states and heldSource otherwise. If it is, the check is scheduled
 * again, after 20 ticks when fixed and 5 when held. If not, the block turns itself into air.
 */
package com.gallator.driftingweather;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TorchLightBlock extends Block {
	/**
	 * Chooses both the source check and the polling interval in tick.
	 */
	public static final BooleanProperty FIXED = BooleanProperty.create("fixed");

	public TorchLightBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FIXED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FIXED);
	}
	@Override
	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.INVISIBLE;
	}
	@Override
	protected VoxelShape getShape(
		BlockState state, BlockGetter level, BlockPos position, CollisionContext context
	) {
		// An empty shape gives the block no outline to select.
		return Shapes.empty();
	}

	@Override
	protected void onPlace(
		BlockState state, Level level, BlockPos position, BlockState old, boolean moved
	) {
		level.scheduleTick(position, this, 5);
	}

	@Override
	protected void tick(
		BlockState state, ServerLevel level, BlockPos position, RandomSource random
	) {
		var active = state.getValue(FIXED)
			? BigTorches.fixedSource(level, position)
			: BigTorches.heldSource(level, position);
		if (active) {
			level.scheduleTick(position, this, state.getValue(FIXED)
				? 20
				: 5);
		} else {
			level.setBlock(position, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		}
	}
}
